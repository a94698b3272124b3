/*
 * Builds and holds a security condition as an ASN.1 CHOICE tree. Each static factory creates a
 * fresh instance with a single alternative field set. NOT, AND and OR nest other conditions so
 * rules can be combined, for example AND(AUTH(pin), NOT(ALWAYS())).
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.Pin;
import com.raltavan.ias.asn1.ASN1Choice;
import com.raltavan.ias.asn1.ASN1Tag;
import com.raltavan.ias.asn1.Null;

import java.util.Arrays;
import java.util.List;

/**
 * Only one of the six listed fields is meant to be non-null per instance, and each factory below
 * keeps to that by setting a single field on a new object.
 */
@ASN1Choice({"always", "authId", "authReference", "notCond", "andCond", "orCond"})
public class P15SecurityCondition {
    public Null always;
    public byte[] authId;
    public P15AuthReference authReference;

    @ASN1Tag(0)
    public P15SecurityCondition notCond;

    @ASN1Tag(1)
    public List<P15SecurityCondition> andCond;

    @ASN1Tag(2)
    public List<P15SecurityCondition> orCond;

    public static P15SecurityCondition AUTH(Pin pin) {
        P15SecurityCondition cond = new P15SecurityCondition();

        cond.authId = pin.getId();

        return cond;
    }

    // These are bit flags for the auth argument of AUTH(int, int) and are combined with OR; for
    // example, SECURE_MESSAGING | USER_AUTH = 5 sets secureMessaging and userAuthentication but
    // not extAuthentication.
    public static final int SECURE_MESSAGING = 1;
    public static final int EXTERNAL_AUTH = 2;
    public static final int USER_AUTH = 4;

    // Tests each flag bit on its own, so bits outside the three flags are ignored; seID is stored
    // in seIdentifier as given.
    public static P15SecurityCondition AUTH(int auth, int seID) {
        P15SecurityCondition cond = new P15SecurityCondition();
        cond.authReference = new P15AuthReference();
        cond.authReference.authMethod = new P15AuthMethod();
        cond.authReference.authMethod.secureMessaging = (auth & SECURE_MESSAGING) != 0;
        cond.authReference.authMethod.extAuthentication = (auth & EXTERNAL_AUTH) != 0;
        cond.authReference.authMethod.userAuthentication = (auth & USER_AUTH) != 0;
        cond.authReference.seIdentifier = seID;

        return cond;
    }

    public static P15SecurityCondition NOT(P15SecurityCondition cond0) {
        P15SecurityCondition cond = new P15SecurityCondition();

        cond.notCond = cond0;

        return cond;
    }

    // Wraps the varargs array with Arrays.asList, so the list is fixed-size and writes through to
    // an array passed in directly.
    public static P15SecurityCondition AND(P15SecurityCondition... conds) {
        P15SecurityCondition cond = new P15SecurityCondition();

        cond.andCond = Arrays.asList(conds);

        return cond;
    }

    public static P15SecurityCondition OR(P15SecurityCondition... conds) {
        P15SecurityCondition cond = new P15SecurityCondition();

        cond.orCond = Arrays.asList(conds);

        return cond;
    }

    public static P15SecurityCondition ALWAYS() {
        P15SecurityCondition cond = new P15SecurityCondition();

        cond.always = new Null();

        return cond;
    }
}
