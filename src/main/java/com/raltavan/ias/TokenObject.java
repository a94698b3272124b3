package com.raltavan.ias;

import com.raltavan.ias.asn1.ASN1;
import com.raltavan.ias.structures.P15CIO;
import com.raltavan.ias.structures.P15ObjectValue;
import com.raltavan.smartcardio.CardException;

/**
 * Base class for all token objects.
 * 
 */
public abstract class TokenObject {
	
	/**
	 * The parent directory that this object belongs or <code>null</code> if this object is not attached to a token directory.
	 */
	protected final ObjectDirectory<?> dir;
	/**
	 * This object's template structure.
	 */
	private final P15CIO<?, ?, ?> object;

	/**
	 * Construct a new token object with a given base directory and template.
	 * 
	 * @param dir the token directory to attach or <code>null</code> to create an orphan standalone object.
	 * @param object the token object template.
	 */
	protected TokenObject(ObjectDirectory<?> dir, P15CIO<?, ?, ?> object) {
		this.dir = dir;
		this.object = object;
	}
	
	/**
	 * Retrieves the parent {@link Application} of this object.
	 * 
	 * @return the parent application or <code>null</code> for a standalone object
	 */
	public Application getApplication() {
		if(this.dir == null)
			return null;
		return this.dir.getApplication();
	}
	
	/**
	 * Retrieves the parent {@link Token} of this object.
	 * 
	 * @return the parent token or <code>null</code> for a standalone object
	 */
	public Token getToken() {
		if(this.dir == null)
			return null;
		return this.dir.getApplication().getToken();
	}
	
	/**
	 * Retrieves the authentication PIN of this object.
	 * 
	 * @return the authentication PIN or <code>null</code> if the Pin is unknow
	 */
	public Pin getPin() {
		if(this.object.commonObjectAttributes.authId == null)
			return null;
		Application app = getApplication();
		if(app == null)
			return null;
		AuthenticationObject ticket = app.getAuthenticationObject(this.object.commonObjectAttributes.authId);
		if(!(ticket instanceof Pin))
			return null;
		return (Pin) ticket;
	}
	
	/**
	 * Determines if this token object is private.
	 * 
	 * @return <code>true</code> if flag is set and <code>false</code> otherwise.
	 */
	public boolean isPrivate() {
		return this.object.commonObjectAttributes.flags.privt;
	}

	/**
	 * Update the private flag of this token.
	 * 
	 * @param value the new flag value
	 */
	public void setPrivate(boolean value) {
		this.object.commonObjectAttributes.flags.privt = value;
	}
	
	/**
	 * Determines if this token object can be modified.
	 * 
	 * @return <code>true</code> if flag is set and <code>false</code> otherwise.
	 */
	public boolean isModifiable() {
		return this.object.commonObjectAttributes.flags.modifiable;
	}

	/**
	 * Update the modifiable flag of this token.
	 * 
	 * @param value the new flag value
	 */
	public void setModifiable(boolean value) {
		this.object.commonObjectAttributes.flags.modifiable = value;
	}
	
	/** 
	 * Retrieve the element's label.
	 * 
	 * @return the label or <code>null</code> if unset
	 */
	public String getLabel() {
		return this.object.commonObjectAttributes.label;
	}
	
	/**
	 * Set the element's label.
	 * 
	 * @param value the new value for the label of this element
	 */
	public void setLabel(String value) {
		this.object.commonObjectAttributes.label = value;
	}
	
	/**
	 * Get the object specified by the {@link P15ObjectValue} object on this element.
	 * 
	 * @param <T> the type of the object value template
	 * @param objectValue the object value.
	 * @param type a class type
	 * @return the parsed object
	 * @throws CardException if fetching the object from the card fails
	 * @throws IASException if the value is an invalid string URL type or if template is invalid
	 */
	protected <T> T getValue(P15ObjectValue<T> objectValue, Class<T> type) throws CardException, IASException {
		// If direct, just return the value
		if(objectValue.direct != null)
			return objectValue.direct;
		// Fetch the required data
		if(objectValue.indirect.url != null)
			throw new IASException("URL indirect reference unsupported");
		byte[] data = this.getToken().read(objectValue.indirect.path.makeAbsolute(this.getApplication().getPath()));
		// Parse and return the value in its native form
		return ASN1.decode(type, data);
	}

	/**
	 * Update this token object information on the parent {@link Token}.
	 * 
	 * @throws CardException if card has a failure response
	 * @throws IASException if an unexpected card response is received
	 */
	public void update() throws CardException, IASException {
		if(this.dir == null)
			return;
		this.dir.updateObject(this);
		this.getApplication().updateLastUpdate();
	}
	
	/**
	 * Destroys this token object.
	 * 
	 * @throws CardException if card has a failure response
	 * @throws IASException if an unexpected card response is received
	 */
	public void destroy() throws CardException, IASException {
		if(this.dir == null)
			return;
		this.dir.removeObject(this);
		this.getApplication().updateLastUpdate();
	}
	
	/**
	 * Builds the directory entry of this object.
	 * 
	 * @return the correspondent TLV record
	 */
	abstract byte[] getDirectoryEntry() throws IASException;

}
