// Stand-in for the servers the app talks to (they cannot be had): one HTTPS server on this machine, routing to the parts below
package com.solrelia.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.solrelia.mste.MSTEncoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.asn1.x509.Extension;
import org.spongycastle.asn1.x509.GeneralName;
import org.spongycastle.asn1.x509.GeneralNames;
import org.spongycastle.asn1.x509.SubjectPublicKeyInfo;
import org.spongycastle.cert.X509v3CertificateBuilder;
import org.spongycastle.cert.jcajce.JcaX509CertificateConverter;
import org.spongycastle.openssl.PEMWriter;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * Stand-in for the servers the app talks to (they cannot be had): one HTTPS server on this machine
 * (okhttp's MockWebServer with a dispatcher), with the repository at /repo/, the messenger at
 * /messenger/, the file proxy at /fileproxy/ and the services at the root. Its data are the JSON files
 * under stubs/server/data; what the app sends is written, one file per message, to the out folder.
 * At start it makes a self-signed certificate for localhost and this JVM trusts it (a device would
 * have its CA installed). Started by the tests (AppFixture) and by the start command (RunApp).
 */
public final class StandInServer {
    static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private static KeyPair tlsKey;
    private static X509Certificate tlsCert;

    private final MockWebServer server = new MockWebServer();
    private final Repository repository;
    private final Messenger messenger;
    private final FileProxy fileProxy;
    private final Services services;
    private final File outDir;

    /** Starts the stand-in on this port (0: any free one), reading dataDir, writing what the app sends to outDir (emptied). */
    public StandInServer(File dataDir, File outDir, int port) throws Exception {
        this.outDir = outDir;
        if (outDir.isDirectory()) {
            for (File f : outDir.listFiles()) {
                f.delete();
            }
        }
        outDir.mkdirs();
        server.useHttps(sslContext().getSocketFactory(), false);
        server.start(port);
        repository = new Repository(new File(dataDir, "repository.json"), this);
        messenger = new Messenger(new File(dataDir, "messenger"), outDir, repository);
        fileProxy = new FileProxy(new File(dataDir, "fileproxy"));
        services = new Services(dataDir, outDir);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                try {
                    if (path.startsWith("/repo/")) {
                        return repository.dispatch(request, path.substring("/repo/".length()));
                    } else if (path.startsWith("/messenger/")) {
                        return messenger.dispatch(request, path.substring("/messenger/".length()));
                    } else if (path.startsWith("/fileproxy/")) {
                        return fileProxy.dispatch(request, path.substring("/fileproxy/".length()));
                    }
                    return services.dispatch(request);
                } catch (Exception e) {
                    e.printStackTrace();
                    return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
                }
            }
        });
    }

    /** The stand-in's URL of this path, e.g. url("/repo/"). */
    public String url(String path) {
        return server.url(path).toString();
    }

    /** host:port, as services.hostUrl takes it. */
    public String hostAndPort() {
        return server.getHostName() + ":" + server.getPort();
    }

    /** The HTTPS server under the stand-in. */
    public MockWebServer mockWebServer() {
        return server;
    }

    public Repository repository() {
        return repository;
    }

    public Messenger messenger() {
        return messenger;
    }

    public File outDir() {
        return outDir;
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    /** The server's certificate, PEM. */
    public static String certificatePem() {
        return pem(tlsCert);
    }

    /** A self-signed certificate valid a year around now, for this name, with these subject alternative names. */
    static X509Certificate certificate(KeyPair kp, String cn, GeneralName... altNames) throws Exception {
        X500Name name = new X500Name("CN=" + cn);
        return certificate(name, SubjectPublicKeyInfo.getInstance(kp.getPublic().getEncoded()), name, kp.getPrivate(), altNames);
    }

    /** A certificate valid a year around now, of this subject and key, signed with the issuer's key, with these subject alternative names. */
    static X509Certificate certificate(X500Name subject, SubjectPublicKeyInfo key, X500Name issuer, PrivateKey issuerKey,
            GeneralName... altNames) throws Exception {
        X509v3CertificateBuilder builder = new X509v3CertificateBuilder(issuer, BigInteger.valueOf(System.nanoTime()),
                new Date(System.currentTimeMillis() - 86400000L), new Date(System.currentTimeMillis() + 365 * 86400000L),
                subject, key);
        if (altNames.length > 0) {
            builder.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(altNames));
        }
        return new JcaX509CertificateConverter().getCertificate(builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(issuerKey)));
    }

    static KeyPair rsa(int bits) throws Exception {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(bits);
        return kpg.generateKeyPair();
    }

    static String pem(Object o) {
        try {
            StringWriter pem = new StringWriter();
            PEMWriter writer = new PEMWriter(pem);
            writer.writeObject(o);
            writer.flush();
            return pem.toString();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A JSON data file read as maps, lists, strings, longs and doubles. */
    static Object json(File file) throws IOException {
        return GSON.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), Object.class);
    }

    static MockResponse mste(Object root) throws Exception {
        return new MockResponse().setBody(new Buffer().write(new MSTEncoder().encodeRootObject(root)));
    }

    static MockResponse status(int code) {
        return new MockResponse().setResponseCode(code);
    }

    /**
     * The server's TLS context: a key and localhost certificate made once in this JVM, which HttpsURLConnection and
     * OkHttp (through the javax.net.ssl trust store properties) trust.
     */
    private static synchronized SSLContext sslContext() throws Exception {
        char[] pwd = "changeit".toCharArray();
        if (tlsCert == null) {
            tlsKey = rsa(2048);
            tlsCert = certificate(tlsKey, "localhost", new GeneralName(GeneralName.dNSName, "localhost"),
                    new GeneralName(GeneralName.iPAddress, "127.0.0.1"));
            KeyStore trust = KeyStore.getInstance("JKS");
            trust.load(null, null);
            trust.setCertificateEntry("standin", tlsCert);
            File trustFile = File.createTempFile("standin-trust", ".jks");
            trustFile.deleteOnExit();
            try (FileOutputStream out = new FileOutputStream(trustFile)) {
                trust.store(out, pwd);
            }
            System.setProperty("javax.net.ssl.trustStore", trustFile.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
            System.setProperty("javax.net.ssl.trustStoreType", "JKS");
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trust);
            SSLContext clientContext = SSLContext.getInstance("TLS");
            clientContext.init(null, tmf.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(clientContext.getSocketFactory());
        }
        KeyStore keys = KeyStore.getInstance("JKS");
        keys.load(null, null);
        keys.setKeyEntry("server", tlsKey.getPrivate(), pwd, new java.security.cert.Certificate[]{tlsCert});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pwd);
        SSLContext serverContext = SSLContext.getInstance("TLS");
        serverContext.init(kmf.getKeyManagers(), null, null);
        return serverContext;
    }
}
