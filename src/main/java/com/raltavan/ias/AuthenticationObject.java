package com.raltavan.ias;

import com.raltavan.ias.asn1.ASN1;
import com.raltavan.ias.asn1.Null;
import com.raltavan.ias.structures.P15AuthenticationObjectChoice;
import com.raltavan.ias.structures.P15CIO;
import com.raltavan.ias.structures.P15CommonAuthenticationObjectAttributes;

import java.util.Arrays;

/**
 * Defines the base class for authentication objects stored in an <c>Application</c>.
 */
public class AuthenticationObject extends TokenObject
{
	/**
	 * This typed view supplies the authId. The choice object is kept separately so the directory
	 * entry can be re-encoded whole.
	 */
	private final P15CIO<P15CommonAuthenticationObjectAttributes, Null, ?> object;
	protected final P15AuthenticationObjectChoice choiceObject;

	protected AuthenticationObject(ObjectDirectory<?> dir,
			P15CIO<P15CommonAuthenticationObjectAttributes, Null, ?> object,
			P15AuthenticationObjectChoice choiceObject)
	{
		super(dir, object);

		this.object = object;
		this.choiceObject = choiceObject;
	}

	@Override
	byte[] getDirectoryEntry() throws IASException
	{
		// The directory entry is the full choice structure, encoded from the stored fields.
		return ASN1.encode(choiceObject);
	}

	/**
	 * Creates a wrapper for <c>P15AuthenticationObjectChoice</c>, or returns null if it holds no password object.
	 */
	static AuthenticationObject build(ObjectDirectory<AuthenticationObject> dir, P15AuthenticationObjectChoice p15Obj)
	{
		// Only password objects get a wrapper. Every other kind returns null, which callers must
		// handle.
		if (p15Obj.pwd != null)
			return new Pin(dir, p15Obj);

		return null;
	}

	/**
	 * Tests the authentication object identifier.
	 *  
	 * @param id the authentication object identifier to test
	 */
	public boolean hasId(byte[] id)
	{
		// An object without an authId never matches, even when id is also null.
		if (this.object.classAttributes.authId == null)
			return false;
		else
			return Arrays.equals(id, object.classAttributes.authId);
	}

	/**
	 * Gets the authentication object identifier.
	 * 
	 * This value is used to identify the set of certificates and keys that are associated with this authentication object.
	 */
	public byte[] getId()
	{
		if (this.object.classAttributes.authId == null)
			return null;
		else
			return this.object.classAttributes.authId.clone();
	}
}
