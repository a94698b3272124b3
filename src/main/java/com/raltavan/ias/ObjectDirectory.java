/*
 * Models the token's lists of private keys, public keys, certificates and authentication objects,
 * each tied to an Application through the shared app field from which getToken is reached. Direct
 * subclasses are filled once in their constructors from already decoded structure lists and reject
 * every change with IASException. Indirect subclasses are backed by a file on the token. The first
 * read decodes that file into objects plus the byte length of each entry, and add, remove and
 * update rewrite byte ranges of the file computed from those lengths. In both kinds, entries whose
 * build call returns null are dropped rather than stored.
 */
package com.raltavan.ias;

import com.raltavan.ias.asn1.ASN1;
import com.raltavan.ias.structures.P15AuthenticationObjectChoice;
import com.raltavan.ias.structures.P15CertificateChoice;
import com.raltavan.ias.structures.P15Path;
import com.raltavan.ias.structures.P15PrivateKeyChoice;
import com.raltavan.ias.structures.P15PublicKeyChoice;
import com.raltavan.smartcardio.CardException;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Token object directory
 * 
 *
 * @param <ObjectType> Type of data structure used to represent objects of this
 *            directory
 */
public abstract class ObjectDirectory<ObjectType extends TokenObject> {
    /**
     * Owning application, which getToken dereferences, so every subclass constructor assigns it
     * before the token can be reached.
     */
    protected Application app;

    public Application getApplication() {
        return app;
    }

    public Token getToken() {
        return app.getToken();
    }

    public abstract List<ObjectType> getObjects() throws CardException, IASException;

    public abstract void addObject(ObjectType obj) throws CardException, IASException;

    public abstract void removeObject(TokenObject obj) throws CardException, IASException;

    public abstract void updateObject(TokenObject obj) throws CardException, IASException;

    public abstract boolean isWritable() throws CardException, IASException;

    /**
     * Read-only directory
     * Represents a directory from a token as it was loaded on token initialization.
     * New objects can only be added on token initialization process.
     * 
     *
     * @param <ObjectType> Type of data structure used to represent objects of this
     *            directory
     */
    public static class Direct<ObjectType extends TokenObject> extends ObjectDirectory<ObjectType> {
        /**
         * Live list returned by getObjects; since the same instance is handed out, changes a
         * caller makes to the returned list change this directory.
         */
        protected List<ObjectType> objects = new LinkedList<>();

        @Override
        public List<ObjectType> getObjects() throws CardException, IASException {
            return objects;
        }

        /**
         * Direct directories never change after construction, so all three mutators fail
         * unconditionally.
         */
        @Override
        public void addObject(ObjectType obj) throws CardException, IASException {
            throw new IASException("Read-only directory");
        }

        @Override
        public void removeObject(TokenObject obj) throws CardException, IASException {
            throw new IASException("Read-only directory");
        }

        @Override
        public void updateObject(TokenObject obj) throws CardException, IASException {
            throw new IASException("Read-only directory");
        }

        @Override
        public boolean isWritable() {
            return false;
        }

        public static class PrivateKeys extends Direct<PrivateKey> {
            /**
             * app is set before build is handed this directory, so the directory already answers
             * getApplication and getToken; each structure that build turns into null is left out.
             */
            public PrivateKeys(Application app, List<P15PrivateKeyChoice> p15Objs) throws CardException, IASException {
                this.app = app;
                for (P15PrivateKeyChoice o : p15Objs) {
                    PrivateKey k = PrivateKey.build(this, o);
                    // objects that cannot be built are skipped
                    if (k != null)
                        objects.add(k);
                }
            }
        }

        public static class PublicKeys extends Direct<PublicKey> {
            public PublicKeys(Application app, List<P15PublicKeyChoice> p15Objs) throws CardException, IASException {
                this.app = app;
                for (P15PublicKeyChoice o : p15Objs) {
                    PublicKey k = PublicKey.build(this, o);
                    // objects that cannot be built are skipped
                    if (k != null)
                        objects.add(k);
                }
            }
        }

        public static class Certificates extends Direct<Certificate> {
            public Certificates(Application app, List<P15CertificateChoice> p15Objs) throws CardException, IASException {
                this.app = app;
                for (P15CertificateChoice o : p15Objs) {
                    Certificate c = Certificate.build(this, o);
                    // objects that cannot be built are skipped
                    if (c != null)
                        objects.add(c);
                }

            }
        }

        public static class AuthenticationObjects extends Direct<AuthenticationObject> {
            public AuthenticationObjects(Application app, List<P15AuthenticationObjectChoice> p15Objs)
                    throws CardException, IASException {
                this.app = app;
                for (P15AuthenticationObjectChoice o : p15Objs) {
                    AuthenticationObject a = AuthenticationObject.build(this, o);
                    // objects that cannot be built are skipped
                    if (a != null)
                        objects.add(a);

                }

            }
        }
    }

    /**
     * File-backed directory whose contents are decoded lazily from path and written back in place
     * by byte offset.
     */
    public static abstract class Indirect<ObjectType extends TokenObject> extends ObjectDirectory<ObjectType> {
        /**
         * Absolute path of the directory file, resolved once in the constructor.
         */
        protected P15Path path;
        /**
         * Decoded entries, null until the first successful read; read uses that null to know
         * whether the file has been loaded.
         */
        protected List<ObjectType> objects;
        /**
         * Encoded size in bytes of each decoded entry in file order, as reported by
         * ASN1.decodeList; summing a prefix of it gives the byte offset of an entry within the
         * file.
         */
        protected List<Integer> lengths;

        @Override
        public boolean isWritable() throws CardException, IASException {
            // Reports the writability of the backing file as the token describes it, whether or
            // not the entries have been read.
            return getToken().getFile(path.path).canWrite();
        }

        protected Indirect(Application app, P15Path path) {
            this.app = app;
            // app must be assigned first because getApplication reads it here; a relative path is
            // resolved against the application's own path.
            this.path = path.makeAbsolute(getApplication().getPath());
        }

        /**
         * Loads and decodes the file at most once per successful decode.
         */
        private void read() throws CardException, IASException {
            if (objects != null)
                return;

            List<Integer> lengths = new ArrayList<>();
            List<ObjectType> objs = new ArrayList<>();
            /*
             * This will have a different definition (depending on object type) and
             * implementation (it does not have reasonable behavior in base class).
             */
            decode(getToken().getFileInputStream(path), objs, lengths);

            // Results go into local lists, and the fields are set only after decode returns, so if
            // decode throws, objects stays null and the next call tries again instead of seeing a
            // half-filled list.
            objects = objs;
            this.lengths = lengths;

        }

        @Override
        public List<ObjectType> getObjects() throws CardException, IASException {
            read();
            return objects;
        }

        @Override
        public void addObject(ObjectType obj) throws CardException, IASException {
            read();
            // The new entry is appended right after the last known entry: with lengths [10, 20] it
            // is written at offset 30.
            int addOffset = 0;
            for (Integer l : lengths)
                addOffset += l;
            byte[] contents = obj.getDirectoryEntry();
            getToken().write(path, contents, addOffset);
            // The cached lists are updated only after the write returns, so a write that throws
            // leaves them describing the file as it was.
            objects.add(obj);
            lengths.add(contents.length);
        }

        @Override
        public void removeObject(TokenObject obj) throws CardException, IASException {
            // Finds obj by identity (==), not equals, and accumulates the byte offset of every
            // entry before it; if the loop runs out, rIndex equals the number of entries and the
            // object is rejected.
            Iterator<ObjectType> oit = objects.iterator();
            int objOffset = 0;
            int rIndex = 0;
            while (oit.hasNext()) {
                ObjectType rNext = oit.next();
                if (rNext == obj) {
                    break;
                }
                objOffset += lengths.get(rIndex);
                rIndex++;
            }
            if (rIndex == lengths.size())
                throw new IASException("Object is not part of this directory");
            // objOffset now points just past the removed entry, where the entries to be shifted
            // begin.
            objOffset += lengths.get(rIndex);
            int followingLength = 0;
            for (int i = rIndex + 1; i < lengths.size(); i++)
                followingLength += lengths.get(i);
            // shift the following entries over the removed one and pad the freed tail
            byte[] cont = Util.bufConcat(getToken().read(path, objOffset, followingLength),
                    Util.bufFill((byte) 0xFF, lengths.get(rIndex)));
            // Example: with lengths [10, 20, 30], removing the second entry gives objOffset 30 and
            // followingLength 30; the 30 bytes read from offset 30 plus 20 bytes of 0xFF are
            // written at offset 10, so the third entry moves to 10..40, 40..60 become 0xFF filler,
            // and the file size stays the same.
            getToken().write(path, cont, objOffset - lengths.get(rIndex));
            // Both lists drop the same index so later offsets stay computable from lengths.
            objects.remove(rIndex);
            lengths.remove(rIndex);
        }

        @Override
        public void updateObject(TokenObject obj) throws CardException, IASException {
            // Same identity search and offset arithmetic as removeObject; the object stays in the
            // list and only its recorded length changes.
            Iterator<ObjectType> oit = objects.iterator();
            int objOffset = 0;
            int rIndex = 0;
            while (oit.hasNext()) {
                ObjectType rNext = oit.next();
                if (rNext == obj) {
                    break;
                }
                objOffset += lengths.get(rIndex);
                rIndex++;
            }
            if (rIndex == lengths.size())
                throw new IASException("Object is not part of this directory");
            objOffset += lengths.get(rIndex);
            int followingLength = 0;
            for (int i = rIndex + 1; i < lengths.size(); i++)
                followingLength += lengths.get(i);
            byte[] newContent = obj.getDirectoryEntry();
            // The new entry is written together with all following entries so that a size change
            // shifts them: with lengths [10, 20, 30] and a 15-byte new entry in the second slot,
            // 15 + 30 bytes are written at offset 10.
            byte[] cont = Util.bufConcat(newContent, getToken().read(path, objOffset, followingLength));
            // When the entry shrinks, 0xFF filler covers the tail the old, longer layout occupied:
            // in the example above 5 bytes are added, so the 50 written bytes end at 60 as before;
            // a longer entry simply extends the written range.
            if (newContent.length < lengths.get(rIndex)) {
                cont = Util.bufConcat(cont, Util.bufFill((byte) 0xFF, lengths.get(rIndex) - newContent.length));
            }

            getToken().write(path, cont, objOffset - lengths.get(rIndex));
            // Recording the new size keeps offsets right for later add, remove and update calls.
            lengths.set(rIndex, newContent.length);
        }

        /**
         * Subclass hook that parses the file stream, appending built objects to objs and entry
         * byte sizes to lengths.
         */
        protected abstract void decode(InputStream inputStream, List<ObjectType> objs, List<Integer> lengths)
                throws CardException, IASException;

        public static class PrivateKeys extends Indirect<PrivateKey> {
            public PrivateKeys(Application app, P15Path path) throws CardException, IASException {
                super(app, path);
            }

            protected void decode(InputStream objectContent, List<PrivateKey> objs, List<Integer> lengths)
                    throws CardException, IASException {
                List<P15PrivateKeyChoice> p = ASN1.decodeList(P15PrivateKeyChoice.class, objectContent, lengths);
                for (P15PrivateKeyChoice kk : p) {
                    PrivateKey o = PrivateKey.build(this, kk);
                    // value returned may be null !!!
                    if (o != null)
                        objs.add(o);
                }
            }
        }

        public static class PublicKeys extends Indirect<PublicKey> {
            public PublicKeys(Application app, P15Path path) throws CardException, IASException {
                super(app, path);
            }

            protected void decode(InputStream objectContent, List<PublicKey> objs, List<Integer> lengths)
                    throws CardException, IASException {
                List<P15PublicKeyChoice> p = ASN1.decodeList(P15PublicKeyChoice.class, objectContent, lengths);
                for (P15PublicKeyChoice kk : p) {
                    PublicKey o = PublicKey.build(this, kk);
                    // value returned may be null !!!
                    if (o != null)
                        objs.add(o);
                }
            }
        }

        public static class Certificates extends Indirect<Certificate> {
            public Certificates(Application app, P15Path path) throws CardException, IASException {
                super(app, path);
            }

            protected void decode(InputStream objectContent, List<Certificate> objs, List<Integer> lengths)
                    throws CardException, IASException {
                List<P15CertificateChoice> p = ASN1.decodeList(P15CertificateChoice.class, objectContent, lengths);
                for (P15CertificateChoice kk : p) {
                    Certificate o = Certificate.build(this, kk);
                    // value returned may be null !!!
                    if (o != null)
                        objs.add(o);
                }
            }
        }

        public static class AuthenticationObjects extends Indirect<AuthenticationObject> {
            public AuthenticationObjects(Application app, P15Path path) throws CardException, IASException {
                super(app, path);
            }

            protected void decode(InputStream objectContent, List<AuthenticationObject> objs, List<Integer> lengths)
                    throws CardException, IASException {
                List<P15AuthenticationObjectChoice> p = ASN1.decodeList(P15AuthenticationObjectChoice.class,
                        objectContent, lengths);
                for (P15AuthenticationObjectChoice kk : p) {
                    AuthenticationObject o = AuthenticationObject.build(this, kk);
                    // value returned may be null !!!
                    if (o != null)
                        objs.add(o);
                }
            }
        }

    }

}
