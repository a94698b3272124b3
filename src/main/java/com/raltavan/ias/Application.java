package com.raltavan.ias;

import com.raltavan.ias.asn1.ASN1;
import com.raltavan.ias.asn1.ASN1String;
import com.raltavan.ias.asn1.ObjectIdentifier;
import com.raltavan.ias.structures.P15AlgorithmInfo;
import com.raltavan.ias.structures.P15CIAInfo;
import com.raltavan.ias.structures.P15CIOChoice;
import com.raltavan.ias.structures.P15DIRRecord;
import com.raltavan.ias.structures.P15FilePath;
import com.raltavan.ias.structures.P15Path;
import com.raltavan.smartcardio.CardException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

/**
 * The primary class to manage PKCS #15 applications.
 * 
 * Developers can essentially list the objects and acquire a handle from which to initiate
 * commands for a referenced object.
 */
public class Application
{
	private Token token;
	private P15DIRRecord dir;
	private ApplicationProfile profile;
	private P15Path odfPath, ciaInfoPath;
	private P15CIAInfo ciaInfo;
	private List<ObjectDirectory<PublicKey>> pubKeyDirs;
	private List<ObjectDirectory<PrivateKey>> priKeyDirs;
	private List<ObjectDirectory<Certificate>> certDirs;
	private List<AuthenticationObject> authObjects;

	private P15FilePath appPath;

	/**
	 * Initialises a new instance of the <c>Application</c> class.
	 * 
	 * @param token    the underlying token object
	 * @param dir      the application entry to be wrapped
	 */
	public Application(Token token, P15DIRRecord dir) throws CardException, IASException
	{
		this.token = token;
		this.dir = dir;
		// The profile is chosen by AID before any file is read. Every helper below depends on it.
		this.profile = this.token.getProfile().getAppProfile(dir.aid);

		// CIAInfo is decoded once here. getInfo and findAlgorithmInfo return this cached copy, and
		// updateLastUpdate does not refresh it.
		this.ciaInfo = ASN1.decode(P15CIAInfo.class, token.getFileInputStream(getCIAInfoPath()));

		this.pubKeyDirs = new LinkedList<ObjectDirectory<PublicKey>>();
		this.priKeyDirs = new LinkedList<ObjectDirectory<PrivateKey>>();
		this.certDirs = new LinkedList<ObjectDirectory<Certificate>>();
		this.authObjects = new LinkedList<AuthenticationObject>();

		// Each ODF entry is either direct, with its objects inline, or indirect, with a path to
		// its directory file. Branches are tested in the order public key, private key,
		// certificate, authentication. An entry matching none of them is skipped.
		List<P15CIOChoice> choiceElements = ASN1.decodeList(P15CIOChoice.class, token.getFileInputStream(getODFPath()));

		for(P15CIOChoice choice : choiceElements)
		{
			ObjectDirectory<?> objDir = null;

			if (choice.publicKeys != null)
			{
				if (choice.publicKeys.objects != null)
				{
					objDir = new ObjectDirectory.Direct.PublicKeys(this, choice.publicKeys.objects);
				}
				else
				{
					objDir = new ObjectDirectory.Indirect.PublicKeys(this, choice.publicKeys.path);
				}

				// This unchecked cast is sound because objDir was built by the matching branch
				// just above.
				pubKeyDirs.add((ObjectDirectory<PublicKey>)objDir);
			}
			else if (choice.privateKeys != null)
			{
				if (choice.privateKeys.objects != null)
				{
					objDir = new ObjectDirectory.Direct.PrivateKeys(this, choice.privateKeys.objects);
				}
				else
				{
					objDir = new ObjectDirectory.Indirect.PrivateKeys(this, choice.privateKeys.path);
				}

				priKeyDirs.add((ObjectDirectory<PrivateKey>)objDir);
			}
			else if (choice.certificates != null)
			{
				if (choice.certificates.objects != null)
				{
					objDir = new ObjectDirectory.Direct.Certificates(this, choice.certificates.objects);
				}
				else
				{
					objDir = new ObjectDirectory.Indirect.Certificates(this, choice.certificates.path);
				}

				certDirs.add((ObjectDirectory<Certificate>)objDir);
			}
			else if (choice.authObjects != null)
			{
				if (choice.authObjects.objects != null)
				{
					objDir = new ObjectDirectory.Direct.AuthenticationObjects(this, choice.authObjects.objects);
				}
				else
				{
					objDir = new ObjectDirectory.Indirect.AuthenticationObjects(this, choice.authObjects.path);
				}

				// Authentication objects are copied out of their directories at construction.
				// Unlike the key and certificate lists, later directory changes are not seen
				// through getAuthenticationObjects.
				authObjects.addAll(((ObjectDirectory<AuthenticationObject>)objDir).getObjects());
			}
		}
	}

	/**
	 * Returns the underlying token object.
	 */
	public Token getToken()
	{
		return this.token;
	}

	/**
	 * Returns the application-specific profile for this application.
	 */
	public ApplicationProfile getProfile()
	{
		return this.profile;
	}

	/**
	 * Returns general information regarding the choice of security technologies available for the card.
	 * 
	 * @throws CardException
	 * @throws IASException
	 */
	public P15CIAInfo getInfo() throws CardException, IASException
	{
		return this.ciaInfo;
	}

	/**
	 * Locates algorithm information for the specified supported algorithm.
	 * 
	 * @param algRef the algorithm reference
	 * @param ops the required operations
	 */
	public P15AlgorithmInfo findAlgorithmInfo(ObjectIdentifier algRef, int ops)
	{
		return P15AlgorithmInfo.find(this.ciaInfo.supportedAlgorithms, algRef, ops);
	}

	/**
	 * Returns a list of public key directories.
	 */
	public List<ObjectDirectory<PublicKey>> getPublicKeyDirectories()
	{
		return pubKeyDirs;
	}

	/**
	 * Returns a list of private key directories.
	 */
	public List<ObjectDirectory<PrivateKey>> getPrivateKeyDirectories()
	{
		return priKeyDirs;
	}

	/**
	 * Returns a list of certificate directories.
	 */
	public List<ObjectDirectory<Certificate>> getCertificateDirectories()
	{
		return certDirs;
	}

	/**
	 * Returns the authentication objects of all authentication object directories.
	 */
	public List<AuthenticationObject> getAuthenticationObjects()
	{
		return authObjects;
	}

	public Pin getPin(PinType type)throws IASException
	{
		String label = getToken().getProfile().getPinLabel(type);
		for (AuthenticationObject authObj : authObjects)
		{
			// Matches on the label the token profile gives for this PIN type, and the first Pin
			// with that label wins. A missing PIN throws rather than returning null.
			if (authObj instanceof Pin && authObj.getLabel().equals(label))
				return (Pin)authObj;
		}

		throw new IASException("PIN type not found in application");
	}

	public AuthenticationObject getAuthenticationObject(byte[] authId)
	{
		for (AuthenticationObject authObj : authObjects)
		{
			// Unlike getPin, a missing id returns null.
			if (authObj.hasId(authId))
				return authObj;
		}

		return null;
	}

	/**
	 * Returns the AID for this application.
	 */
	public byte[] getAid()
	{
		// The clone keeps callers from altering the stored AID.
		return dir.aid.clone();
	}

	/**
	 * Returns the path reference for this application.
	 */
	public P15FilePath getPath()
	{
		if (this.appPath != null)
			return this.appPath;

		// Built once, from the AID with an empty file-id list. Relative paths in this class are
		// made absolute against it.
		this.appPath = new P15FilePath(dir.aid, new int[0]);
		return this.appPath;
	}

	/**
	 * Helper method. Returns a key reference that is compatible with the key specified, is already in use
	 * and holds the same modulus. Else, returns <c>-1</c>.
	 * 
	 * @param key the template key
	 * @throws CardException
	 * @throws IASException
	 */
	int getExistingKeyRef(RSAKey key) throws CardException, IASException
	{
		int[] keyRefs = profile.getContainerKeyRefs(key);
		if (keyRefs == null)
			return -1;

		// keyRefs is overwritten with -1 to mark used slots, so this copy keeps the original
		// reference for each index.
		int[] keyRefsCopy = keyRefs.clone();

		for (ObjectDirectory<PublicKey> dir : pubKeyDirs)
		{
			for (PublicKey pubKey : dir.getObjects())
			{
				// Each stored key clears at most one slot, the first with its reference.
				for (int i = 0; i < keyRefs.length; i++)
				{
					if (keyRefs[i] == pubKey.getKeyReference())
					{
						keyRefs[i] = -1;
						break;
					}
				}
			}
		}

		for (ObjectDirectory<PrivateKey> dir : this.priKeyDirs)
		{
			for (PrivateKey priKey : dir.getObjects())
			{
				for (int i = 0; i < keyRefs.length; i++)
				{
					if (keyRefs[i] == priKey.getKeyReference())
					{
						keyRefs[i] = -1;
						break;
					}
				}
			}
		}

		// Example: refs {1,2,3}, with a public key using 2, become {1,-1,3}. Only reference 2 is
		// then read from the card, and 2 is returned if its modulus equals the template's.
		for (int i = 0; i < keyRefs.length; i++)
		{
			if (keyRefs[i] == -1)
			{
				KeyPath keyPath = new KeyPath(getAid(), keyRefsCopy[i]);
				// One card read per used slot. The first modulus match in profile order is
				// returned.
				CardRSAKey keyCopy = getToken().getRSAKey(keyPath);
				if (keyCopy.getModulus().equals(key.getModulus()))
					return keyRefsCopy[i];
			}
		}

		return -1;
	}

	/**
	 * Helper method. Returns a key reference that is compatible with the key specified, and is empty. Else, returns
	 * <c>-1</c>.
	 * 
	 * @param key the template key
	 * @throws CardException
	 * @throws IASException
	 */
	int getAvailableKeyRef(RSAKey key) throws CardException, IASException
	{
		int[] keyRefs = profile.getContainerKeyRefs(key);
		if (keyRefs == null)
			return -1;

		for (ObjectDirectory<PublicKey> dir : pubKeyDirs)
		{
			for (PublicKey pubKey : dir.getObjects())
			{
				for (int i = 0; i < keyRefs.length; i++)
				{
					if (keyRefs[i] == pubKey.getKeyReference())
					{
						keyRefs[i] = -1;
						break;
					}
				}
			}
		}

		for (ObjectDirectory<PrivateKey> dir : this.priKeyDirs)
		{
			for (PrivateKey priKey : dir.getObjects())
			{
				for (int i = 0; i < keyRefs.length; i++)
				{
					if (keyRefs[i] == priKey.getKeyReference())
					{
						keyRefs[i] = -1;
						break;
					}
				}
			}
		}

		// Returns the first reference in profile order not used by any public or private key
		// object. Example: {1,2,3} with 1 used gives 2.
		for (int keyRef : keyRefs)
		{
			if (keyRef != -1)
				return keyRef;
		}

		return -1;
	}

	/**
	 * Helper method. Returns empty certificate file IDs compatible with the container type specified.
	 * 
	 * @param type the container type to search
	 * @throws CardException
	 * @throws IASException
	 */
	int[] getAvailableCertFileIds(Container type) throws CardException, IASException
	{
		int[] fileIds = profile.getCertificateFileIds(type);
		if (fileIds == null)
			return null;

		P15FilePath[] paths = new P15FilePath[fileIds.length];
		for (int i = 0; i < fileIds.length; i++)
			paths[i] = new P15FilePath(new int[] { fileIds[i] }).makeAbsolute(getPath());

		for (ObjectDirectory<Certificate> dir : this.certDirs)
		{
			for (Certificate cert : dir.getObjects())
			{
				for (int i = 0; i < paths.length; i++)
				{
					// The null check skips slots already claimed, so one certificate clears only
					// one id.
					if (paths[i] != null && paths[i].equals(cert.getValueFilePath()))
					{
						paths[i] = null;
						break;
					}
				}
			}
		}

		int availableCount = 0;
		for (int i = 0; i < paths.length; i++)
		{
			if (paths[i] != null)
				availableCount++;
		}

		// Returns null, never an empty array, when every id is taken.
		if (availableCount <= 0)
			return null;

		int[] availableIds = new int[availableCount];
		int availableIndex = 0;

		// Free ids keep their profile order.
		for (int i = 0; i < paths.length && availableIndex < availableIds.length; i++)
		{
			if (paths[i] != null)
			{
				availableIds[availableIndex] = fileIds[i];
				availableIndex++;
			}
		}

		return availableIds;
	}

	/**
	 * Helper method. Returns the writable public key directory.
	 * 
	 * @throws CardException
	 * @throws IASException
	 */
	ObjectDirectory<PublicKey> getWritablePublicKeyDirectory() throws CardException, IASException
	{
		// The first writable directory wins. Returns null when none is writable.
		for (ObjectDirectory<PublicKey> dir : this.pubKeyDirs)
		{
			if (dir.isWritable())
				return dir;
		}

		return null;
	}

	/**
	 * Helper method. Returns the writable private key directory.
	 * 
	 * @throws CardException
	 * @throws IASException
	 */
	ObjectDirectory<PrivateKey> getWritablePrivateKeyDirectory() throws CardException, IASException
	{
		for (ObjectDirectory<PrivateKey> dir : this.priKeyDirs)
		{
			if (dir.isWritable())
				return dir;
		}

		return null;
	}

	/**
	 * Helper method. Returns the writable certificate directory.
	 * 
	 * @throws CardException
	 * @throws IASException
	 */
	ObjectDirectory<Certificate> getWritableCertificateDirectory() throws CardException, IASException
	{
		for (ObjectDirectory<Certificate> dir : this.certDirs)
		{
			if (dir.isWritable())
				return dir;
		}

		return null;
	}

	/**
	 * Helper method. Updates the lastUpdate time.
	 */
	void updateLastUpdate() throws CardException, IASException
	{
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss");
		fmt.setTimeZone(TimeZone.getTimeZone("GMT"));
		// GeneralizedTime in UTC with a trailing Z, 15 characters in all.
		String curTime = fmt.format(new Date()) + "Z";

		// Writes only when CIAInfo points at a referenced time file, at offset 0. Otherwise
		// nothing is written.
		if(ciaInfo.lastUpdate != null && ciaInfo.lastUpdate.referencedTime != null && ciaInfo.lastUpdate.referencedTime.path != null)
		{
			P15Path path = ciaInfo.lastUpdate.referencedTime.path.makeAbsolute(getPath());
			getToken().write(path, ASN1.encode(ASN1String.Type.GENERALIZEDTIME, curTime), 0);
		}
	}

	private P15Path getODFPath()
	{
		// Computed on first use and then cached, as is getCIAInfoPath.
		if(this.odfPath != null)
			return this.odfPath;

		if(this.dir.ddo != null && this.dir.ddo.odfPath != null)
		{
			this.odfPath = this.dir.ddo.odfPath.makeAbsolute(getPath());
		}
		else
		{
			// Without a DDO path, the ODF is taken as file 0x5031 directly under the application.
			// CIAInfo likewise defaults to 0x5032.
			this.odfPath = new P15Path(new P15FilePath(new int[] { 0x5031 })).makeAbsolute(getPath());
		}

		return this.odfPath;
	}

	private P15Path getCIAInfoPath()
	{
		if(this.ciaInfoPath != null)
			return this.ciaInfoPath;

		if(this.dir.ddo != null && this.dir.ddo.ciaInfoPath != null)
		{
			this.ciaInfoPath = this.dir.ddo.ciaInfoPath.makeAbsolute(getPath());
		}
		else
		{
			this.ciaInfoPath = new P15Path(new P15FilePath(new int[] { 0x5032 })).makeAbsolute(getPath());
		}

		return this.ciaInfoPath;
	}
}
