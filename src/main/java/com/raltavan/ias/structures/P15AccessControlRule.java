package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Sequence;

import java.util.List;

@ASN1Sequence( {
    "accessMode",
    "securityCondition"
} )
public class P15AccessControlRule
{
    public P15AccessMode accessMode;
    public P15SecurityCondition securityCondition;

    // Constructors
    public P15AccessControlRule() {
    }

    public P15AccessControlRule(P15AccessMode accessMode, P15SecurityCondition securityCondition) {
    	this.accessMode = accessMode;
    	this.securityCondition = securityCondition;
    }
    
    // Find an access rule with matching access modes
    public static P15SecurityCondition find(List<P15AccessControlRule> rules, int accessModes) {

    	// Walk through the list of rules
    	for (P15AccessControlRule rule : rules) {

    		// Calculate mode mask
    		int modeMask = 0;
    		// Builds the rule's mask from the same flag values that callers pass in accessModes.
    		// The first rule covering every requested bit wins, so list order matters. For
    		// example, a READ|UPDATE rule (0x03) matches a READ request (0x01). An accessModes
    		// value of 0 matches the first rule.
    		if (rule.accessMode.delete)
    			modeMask |= P15AccessMode.DELETE;
    		if (rule.accessMode.execute)
    			modeMask |= P15AccessMode.EXECUTE;
    		if (rule.accessMode.read)
    			modeMask |= P15AccessMode.READ;
    		if (rule.accessMode.update)
    			modeMask |= P15AccessMode.UPDATE;
    		
    		// Check if rule has access to all requested modes (bitmask)
    		if ((modeMask & accessModes) == accessModes)
    			return rule.securityCondition;
    	}
    	// No suitable rule found
    	return null;
    }

}
