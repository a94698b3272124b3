/*
 * Holds the single process-wide login session. loginWithSecureElement and loginWithPassword each
 * look up a PairingData person and derive a key string: a hex signature from the card, or a
 * password hash. They pass it to loggedIn, which opens that person's SQLCipher database with it
 * and records names, last-login settings and timestamps. closeSession resets the credential fields
 * that all the other methods read. sign uses the software private key when password login set one,
 * otherwise the secure element.
 */
package com.solrelia.lsmobile.global;

import android.content.Context;
import android.content.Intent;

import com.raltavan.ias.Mechanism;
import com.solrelia.lsmobile.activities.AbstractLSMobileActivity;
import com.solrelia.lsmobile.activities.LoginActivity;
import com.solrelia.lsmobile.activities.SyncActivity;
import com.solrelia.lsmobile.apps.common.datasources.AgentsDataSource;
import com.solrelia.lsmobile.apps.common.datatypes.AgentDataType;
import com.solrelia.lsmobile.db.DBSessionOpenHelper;
import com.solrelia.lsmobile.security.MSSecureKey;
import com.solrelia.lsmobile.security.SecureElement;
import com.solrelia.lsmobile.security.carddetection.SmartCardDetector;
import com.solrelia.lsmobile.utils.api.auth.AuthenticationCookies;
import com.solrelia.lsmobile.utils.misc.Conversions;

import java.io.File;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.util.Date;
import java.util.Objects;

import net.sqlcipher.database.SQLiteDatabase;

import org.spongycastle.util.encoders.Hex;

public class Session {
    /**
     * Permission levels ordered from None (0) to SuperUse (3), each paired with a string value.
     */
    public enum Action {
        None("r_none", 0),
        Authenticate("r_authenticate", 1),
        Use("r_use", 2),
        SuperUse("r_superuse", 3);
        final int level;
        final String value;

        Action(final String value, final int level) {
            this.level = level;
            this.value = value;
        }
    }

    private static final String COOKIE_PREFIX = "connect.sid=";
	private static final String TAG = "Session";
    private final int r_minActionLevelForUse = Action.Use.level;
	
	/**
	 * Eager singleton built during class initialisation, while session is still null; any later
	 * construction finds session set and throws.
	 */
	private final static Session session = new Session();
    private boolean isValid = false;
    private SQLiteDatabase secureDatabase = null;
	private PairingData.Person person;
	private SecureElement secureElement;
	private PrivateKey privateKey;
	private String firstName;
	private String lastName;
	private long loginTime;
    private String password;
    private AgentDataType gveagent; //lecteur Agent de la DB globale ! Couplage par matricule
    /**
     * Both timestamps are epoch milliseconds, set together by loggedIn and reset to -1 by
     * closeSession.
     */
    private long userActivityTime;//Utilisé pour savoir si l'user est encore actif ou non
    private String pin;
    private boolean isUserChanged = false;
	private AuthenticationCookies userAuthenticationCookies = null;
	private Session() {
        if (session != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }
    public static Session getInstance() {
        return session;
    }

	/**
	 * Gives "connect.sid=" plus the cookie value, or null when no valid cookies remain, since
	 * getAuthenticationCookies drops expired ones first.
	 */
	public String getUserCookie(){
		if (getAuthenticationCookies() == null){
			return null;
		}
		return COOKIE_PREFIX+getAuthenticationCookies().getCookiesValue();
	}

    public SQLiteDatabase getSecureDatabase() {
        return secureDatabase;
    }

    /**
     * Closes the database and clears credentials and the person; firstName, lastName and cookies
     * are not reset, so getFirstName still returns the previous name after closing.
     */
    public void closeSession() {
        if(secureDatabase != null) {
            secureDatabase.close();
            secureDatabase = null;
        }
        loginTime = -1;
        userActivityTime = -1;
        isValid = false;
        privateKey = null;
        password = null;
        secureElement = null;
        person = null;
        gveagent = null;
        pin = null;
        SmartCardDetector.getInstance().setLoginOnlyWithPin(false);
    }

    /**
     * Card login: the card uid is the matricule looked up in PairingData. When checkSameCard is
     * set, the card's matricule must match the last stored one.
     */
    public void loginWithSecureElement(SecureElement sec, String pin, Boolean checkSameCard) throws LSMobileException {
        if(sec == null) {
            throw new LSMobileException(LSMobileException.SESSION_LOGIN_NOSC);
        }

        String uid = sec.getUid();

        PairingData.getAuthenticableWithMatricule(uid);
        PairingData.Person authenticable = PairingData.getAuthenticableWithMatricule(uid);
        if(authenticable == null) {
            throw new LSMobileException(LSMobileException.SESSION_LOGIN_USER_NOT_FOUND, null, uid.toString());
        }
        // The PIN is checked on the card before the same-card rule, so a wrong PIN fails first.
        sec.login(pin);

        //Si demandé, la carte doit correspondre au dernier matricule connecté.
        if(checkSameCard && !Objects.equals(authenticable.getMatricule(), getLastMatricule())) {
           throw new LSMobileException(LSMobileException.SESSION_LOGIN_SIGNED_INVALID, null, getLastMatricule());
        }
        // Card and PIN are stored even when the session already belongs to this urn, in which case
        // loggedIn is skipped.
        secureElement = sec;
        this.pin = pin;
        // Compared before loggedIn overwrites LAST_MATRICULE; a different matricule flags a user
        // change and drops cached cookies.
        if(!authenticable.getMatricule().equals(getLastMatricule())){
            handleUserChanged();
        }
        // The software key and password are cleared so sign() falls through to the secure element;
        // the database key is the hex of the card's signature over a fixed byte string.
        if(!isLogged() || !authenticable.getUrn().equals(getUrn())) {
            privateKey = null;
            this.password = null;
            loggedIn(authenticable, new String(Hex.encode(sec.sign("TOBEREPLACEDTOKEN".getBytes(), pin))));
        }
    }

    /**
     * Password login needs a person holding an encrypted private key; the password hash both
     * unlocks that key and becomes the database key. A bad password closes any current session
     * before throwing.
     */
    public void loginWithPassword(String login, String password) throws LSMobileException {
        String challenge = null;
		String urn = null;
        PrivateKey key = null;

        PairingData.Person authenticable = PairingData.getAuthenticableWithLogin(login);

        if(authenticable == null) {
            throw new LSMobileException(LSMobileException.SESSION_LOGIN_USER_NOT_FOUND, null, login);
        }
        MSSecureKey secureKey = authenticable.getPrivateKey();

        if(secureKey == null) {
            throw new LSMobileException(LSMobileException.SESSION_LOGIN_SC_REQUIRED);
        }

        try {
            challenge = secureKey.computeHash(password);
			urn = authenticable.getUrn();			
			key = secureKey.decryptSecuredKey(challenge);
			
			// If already logged in as the same urn, nothing changes and the decrypted key is
			// discarded.
			if(!isLogged() || !urn.equals(getUrn())) {
				secureElement = null;
				this.pin = null;
				privateKey = key;
				this.password = password;
				loggedIn(authenticable, challenge);
			}


        } catch (MSSecureKey.MSSecureKeyException e) { /* Password invalid */
            closeSession();
            throw new LSMobileException(LSMobileException.SESSION_LOGIN_PWD_INVALID);
        }
    }

    /**
     * File name is urn plus ".db" for card sessions or ".pwddb" for password ones, e.g. urn "abc"
     * by card gives "abc.db"; callers must set or clear secureElement before calling. If opening
     * fails, the file is deleted and recreated empty, losing its local data; a second failure
     * propagates.
     */
    private void loggedIn(PairingData.Person person, String challenge) throws LSMobileException {
        String dbFileName = person.getUrn() + (hasSecureElement() ? ".db" : ".pwddb");
        if(secureDatabase != null) {
            secureDatabase.close();
            secureDatabase = null;
        }
        try {
            secureDatabase = new DBSessionOpenHelper(dbFileName).getWritableDatabase(challenge);
        } catch (Exception e) {
            Context c = LSMobileApplication.getContext();
            File database = c.getDatabasePath(dbFileName);
            database.delete();
            secureDatabase = new DBSessionOpenHelper(dbFileName).getWritableDatabase(challenge);
        }
		// Names come from the card when one is present, otherwise from the pairing record.
		firstName = secureElement == null ? person.getFirstName() : secureElement.getFirstName();
		lastName = secureElement == null ? person.getLastName() : secureElement.getLastName();
        this.person = person;
        // Settings and isValid are written before the matricule check below, so a rejected
        // matricule still updates LAST_LOGIN and LAST_MATRICULE.
        Settings.LSMobile.LAST_LOGIN.setValue(person.getLogin());
        Settings.LSMobile.LAST_MATRICULE.setValue(person.getMatricule());
        this.userActivityTime = this.loginTime = new Date().getTime();
        isValid = true;

        // The matricule must parse as an int: "12345" passes, "A12" or a value beyond int range
        // closes the session and throws.
        try {
            Integer.valueOf(person.getMatricule());
        } catch(Exception e) {
            closeSession();
            throw new LSMobileException(LSMobileException.SESSION_LOGIN_MATRICULE_INVALID);
        }

        //chargement du gveagent à partir du matricule
        this.gveagent = AgentsDataSource.agentWithMatricule(person.getMatricule());
        // With no agent found in the global data for this matricule, a transient one is built from
        // the person's details.
        if(this.gveagent == null) {
            //S'il n'existe pas (pas de couplage), on en créé un transitoire.
            this.gveagent = new AgentDataType(person.getMatricule(), person.getFirstName(), person.getLastName());
        }
    }

    /**
     * Opens LoginActivity in PIN-only shared mode; forSync is added only for SyncActivity callers.
     * A calling LoginActivity finishes so the new one replaces it.
     */
    public void loginForActivity(AbstractLSMobileActivity activity, String softwareContext, String reason, boolean requireSmartCard, boolean forceLogout){
        Intent i = new Intent(activity, LoginActivity.class);
        i.putExtra("softwareContext", softwareContext);
        i.putExtra("justPin", true);
        i.putExtra("forceSmartCard", requireSmartCard);
        i.putExtra("forceLogout", forceLogout);
        i.putExtra("shared", true);
        if(activity instanceof SyncActivity){
            i.putExtra("forSync", true);
        }
        activity.startActivity(i);
        if(activity instanceof LoginActivity){
            activity.finish();
        }

    }

    /**
     * A PIN that differs from the stored one closes the whole session before throwing.
     */
    public boolean checkPinForNfc(String pin) throws LSMobileException {
        if(!this.pin.equals(pin)){
            closeSession();
            throw new LSMobileException(LSMobileException.SESSION_LOGIN_NFC_WRONG_PIN);
        }
        return true;
    }
    public boolean isSessionContainsPin(){
        return this.pin != null;
    }

    /**
     * Cached cookies are dropped and the flag stays set until notifyAppHasBeenReopen clears it.
     */
    private void handleUserChanged(){
        isUserChanged = true;
        userAuthenticationCookies = null;
    }
    public boolean isUserChanged(){
        return isUserChanged;
    }

    private void setUserChanged(){
        this.isUserChanged = true;
        Settings.LSMobile.SESSION_COOKIES.setValue(" ");
    }
    /**
     * Checks the cookie string stored in settings, not the in-memory cookies.
     */
    public Boolean hasExpiredCookie(){
        return AuthenticationCookies.isCookieNotValid(Settings.LSMobile.SESSION_COOKIES.value());
    }
    public void notifyAppHasBeenReopen(){
        this.isUserChanged = false;
    }

	public void setAuthenticationCookies(AuthenticationCookies cookies){
		userAuthenticationCookies = cookies;
	}

    /**
     * The stored value is a single space rather than an empty string.
     */
    public void deleteCookie (){
        Settings.LSMobile.SESSION_COOKIES.setValue(" ");
        this.userAuthenticationCookies = null;
    }

	/**
	 * Expired cookies are discarded lazily here, so callers only ever receive valid cookies or
	 * null.
	 */
	public AuthenticationCookies getAuthenticationCookies(){
		if(userAuthenticationCookies !=null && !userAuthenticationCookies.isCookiesValid()){
            userAuthenticationCookies = null ;
        }
		return userAuthenticationCookies;
	}
    /**
     * An empty setting means no type; an unknown name makes valueOf throw
     * IllegalArgumentException.
     */
    public AuthenticationType getAuthenticationType(){
        String value = Settings.LSMobile.AUTHENTICATION_TYPE.value();
        if(!value.equals("")){
            return AuthenticationType.valueOf(value);
        }
        return null;
    }
    public void setAuthenticationType(AuthenticationType authenticationType){
        Settings.LSMobile.AUTHENTICATION_TYPE.setValue(authenticationType.toString());
    }

    /**
     * False whenever no person is logged in; otherwise the person's own rules decide.
     */
    public boolean hasAccessTo(String softwareContext, Action action) {
        if(this.person != null) {
            return person.hasAccessTo(softwareContext, action);
        }
        return false;
    }

    /**
     * Checks the Authenticate level.
     */
    public boolean hasAccessTo(String softwareContext) {
        return hasAccessTo(softwareContext, Action.Authenticate);
    }

    /**
     * Long.MAX_VALUE without a session, so any timeout comparison counts as exceeded; integer
     * division truncates, e.g. 1999 ms gives 1.
     */
    public long elapsedSecondsSinceLastLogin() {
        if(!isValid) {
            return Long.MAX_VALUE;
        } else {
            return (new Date().getTime() - this.loginTime) / 1000;
        }
    }

    /**
     * Updates the timestamp even when no session is valid.
     */
    public void userActivity(){
        this.userActivityTime = new Date().getTime();
    }

    public long elapsedSecondsSinceLastUserActivity() {
        if(!isValid) {
            return Long.MAX_VALUE;
        } else {
            return (new Date().getTime() - this.userActivityTime) / 1000;
        }
    }

    public boolean isLogged() {
        return isValid;
    }

    public String getFirstName() {
        return firstName == null ? "" : firstName;
    }

    public String getLastName() {
        return lastName == null ? "" : lastName;
    }

    /**
     * These getters return "" rather than null when nobody is logged in.
     */
    public String getUrn() { return person != null ? person.getUrn() : ""; }

    public String getMatricule() { return person != null ? person.getMatricule() : ""; }

    public String getLogin() { return person != null ? person.getLogin() : ""; }

    public String getLastLogin() {
        return Settings.LSMobile.LAST_LOGIN.value();
    }

    public String getLastMatricule () {return Settings.LSMobile.LAST_MATRICULE.value();}

    /**
     * Written raw as empty strings.
     */
    public void deleteLastUserData () {
        Settings.LSMobile.LAST_LOGIN.setRawValue("");
        Settings.LSMobile.LAST_MATRICULE.setRawValue("");
    }

    public AgentDataType getGveAgent() {
        return this.gveagent;
    }

    public boolean hasSecureElement() {
        return secureElement != null;
    }

    public synchronized SecureElement getSecureElement() {
        return secureElement;
    }

    /**
     * Password sessions sign with SHA1withRSA using the decrypted private key; card sessions
     * delegate to the secure element with a null PIN argument.
     */
    public byte[] sign(byte[] data) throws SignatureException {
        if(!isValid) {
            throw new SignatureException("Trying to sign data while no session is active");
        }
        if(privateKey != null) {
            try {
                Signature signature = Signature.getInstance("SHA1withRSA");
                signature.initSign(privateKey);
                signature.update(data);
                return signature.sign();
            } catch(NoSuchAlgorithmException e) {
                throw new SignatureException("Unable to use SHA1withRSA algorithm", e);
            } catch(InvalidKeyException e) {
                throw new SignatureException("Private key is invalid", e);
            }
        } else {
            if(secureElement == null) {
                throw new SignatureException("Trying to sign data while smart session is down");
            }

            try {
                return secureElement.sign(data, null);
            } catch (LSMobileException e) {
                throw new SignatureException("Error while trying to sign data with secure element", e);
            }
        }
    }

    /**
     * Returns hex of the card signature, or null on any failure, including a session without a
     * secure element.
     */
    public String sign(byte[] data, Mechanism cryptMechanism) {
        try{
            return Conversions.bytesToHex(secureElement.signFps(data, null, cryptMechanism));
        } catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Answers a challenge from the stored password; the challenge bytes are decoded with the
     * platform default charset, and a null response passes through.
     */
    public byte[] passwordResult(byte[] challengeBytes) {
        String result = MSSecureKey.responseToChallenge(password, new String(challengeBytes));

        if(result == null) {
            return null;
        }

        return result.getBytes();
    }

}
