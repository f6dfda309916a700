/** Device stand-in: the AndroidKeyStore JCA provider (an in-memory software key store on a device without StrongBox). */
package standin;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyInfo;
import android.security.keystore.KeyProperties;
import android.security.keystore.StrongBoxUnavailableException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactorySpi;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.Signature;
import java.security.SignatureException;
import java.security.SignatureSpi;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.interfaces.ECPublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * KeyStore "AndroidKeyStore", KeyPairGenerator "EC" and KeyGenerator "AES" initialised from a
 * KeyGenParameterSpec, KeyFactory "EC" answering KeyInfo, and Signature "SHA256withECDSA" for the
 * store's private keys. Private keys stay inside the store (no encoding), so the default Signature
 * lookup lands here; an operation with a key that needs the user signs only once the biometric
 * prompt (BiometricPromptDevice) has authorised it, then needs a new authorisation. AES keys are
 * plain keys for the default providers' Cipher.
 */
public final class AndroidKeyStoreProvider extends Provider {
    /** One key store entry: the key, its certificate (EC only) and the spec it was made with. */
    static final class Entry {
        final Key key;
        final Certificate certificate;
        final KeyGenParameterSpec spec;
        final int keySize;
        final Date created = new Date();

        Entry(Key key, Certificate certificate, KeyGenParameterSpec spec, int keySize) {
            this.key = key;
            this.certificate = certificate;
            this.spec = spec;
            this.keySize = keySize;
        }
    }

    /** A private key held by the store: it names its entry and never leaves the store. */
    static final class StoredPrivateKey implements PrivateKey {
        final String alias;
        final PrivateKey key;
        final boolean userAuthenticationRequired;

        StoredPrivateKey(String alias, PrivateKey key, boolean userAuthenticationRequired) {
            this.alias = alias;
            this.key = key;
            this.userAuthenticationRequired = userAuthenticationRequired;
        }

        @Override
        public String getAlgorithm() {
            return key.getAlgorithm();
        }

        @Override
        public String getFormat() {
            return null;
        }

        @Override
        public byte[] getEncoded() {
            return null;
        }
    }

    static final Map<String, Entry> entries = new ConcurrentHashMap<>();
    /** The last signing operation that waits for the user, until the prompt authorises it. */
    static volatile StoreSignature pending;

    AndroidKeyStoreProvider() {
        super("AndroidKeyStore", "1.0", "Android KeyStore stand-in");
        put("KeyStore", "AndroidKeyStore", Store.class, Store::new);
        put("KeyPairGenerator", "EC", EcGenerator.class, EcGenerator::new);
        put("KeyGenerator", "AES", AesGenerator.class, AesGenerator::new);
        put("KeyFactory", "EC", InfoFactory.class, InfoFactory::new);
        put("Signature", "SHA256withECDSA", StoreSignature.class, StoreSignature::new);
    }

    private void put(String type, String algorithm, Class<?> spi, Supplier<Object> make) {
        putService(new Service(this, type, algorithm, spi.getName(), null, null) {
            @Override
            public Object newInstance(Object parameter) {
                return make.get();
            }

            // Only the store's own keys sign here.
            @Override
            public boolean supportsParameter(Object parameter) {
                return !type.equals("Signature") || parameter instanceof StoredPrivateKey;
            }
        });
    }

    /** Puts the provider in place (once per class loader) with an empty store, as on a new device. */
    public static void install() {
        Provider installed = Security.getProvider("AndroidKeyStore");
        if (installed == null || installed.getClass() != AndroidKeyStoreProvider.class) {
            Security.removeProvider("AndroidKeyStore");
            Security.addProvider(new AndroidKeyStoreProvider());
        }
        entries.clear();
        pending = null;
    }

    /** The user passed the prompt: the waiting operation may sign once; it is handed back (null if none). */
    public static Signature authorizePending() {
        StoreSignature operation = pending;
        pending = null;
        if (operation == null) {
            return null;
        }
        operation.authorized = true;
        return new Operation(operation);
    }

    static void checkStrongBox(KeyGenParameterSpec spec) {
        if (spec.isStrongBoxBacked()) {
            throw new StrongBoxUnavailableException("No StrongBox on this device");
        }
    }

    static final class Store extends KeyStoreSpi {
        /**
         * The stream and password are ignored here, unlike Android's AndroidKeyStore, which
         * rejects a non-null stream or password with an IllegalArgumentException.
         */
        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return entries.containsKey(alias);
        }

        @Override
        public void engineDeleteEntry(String alias) {
            entries.remove(alias);
        }

        @Override
        public Key engineGetKey(String alias, char[] password) {
            Entry entry = entries.get(alias);
            return entry == null ? null : entry.key;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            Entry entry = entries.get(alias);
            return entry == null ? null : entry.certificate;
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            Certificate certificate = engineGetCertificate(alias);
            return certificate == null ? null : new Certificate[] {certificate};
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            Entry entry = entries.get(alias);
            return entry == null ? null : entry.created;
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(entries.keySet());
        }

        @Override
        public int engineSize() {
            return entries.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return entries.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        /**
         * This always returns null, unlike Android, which searches its entries for one that holds
         * the given certificate.
         */
        @Override
        public String engineGetCertificateAlias(Certificate certificate) {
            return null;
        }

        /**
         * Both setKeyEntry forms throw here, so only generateKeyPair and generateKey add entries,
         * unlike Android, whose store also accepts imported keys.
         */
        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException {
            throw new KeyStoreException("keys are only generated in the store");
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
            throw new KeyStoreException("keys are only generated in the store");
        }

        /**
         * This throws here, unlike Android, which keeps a trusted certificate under the alias.
         */
        @Override
        public void engineSetCertificateEntry(String alias, Certificate certificate) throws KeyStoreException {
            throw new KeyStoreException("keys are only generated in the store");
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException();
        }
    }

    static final class EcGenerator extends KeyPairGeneratorSpi {
        KeyGenParameterSpec spec;

        @Override
        public void initialize(int keysize, SecureRandom random) {
            throw new IllegalArgumentException("a KeyGenParameterSpec is needed");
        }

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            if (!(params instanceof KeyGenParameterSpec)) {
                throw new InvalidAlgorithmParameterException("a KeyGenParameterSpec is needed");
            }
            spec = (KeyGenParameterSpec) params;
        }

        @Override
        public KeyPair generateKeyPair() {
            if (spec == null) {
                throw new IllegalStateException("not initialised");
            }
            checkStrongBox(spec);
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
                if (spec.getAlgorithmParameterSpec() != null) {
                    generator.initialize(spec.getAlgorithmParameterSpec());
                } else {
                    generator.initialize(spec.getKeySize() > 0 ? spec.getKeySize() : 256);
                }
                KeyPair pair = generator.generateKeyPair();
                // The certificate is always signed by the new key, and any attestation challenge
                // in the spec is ignored. The chain therefore always holds one certificate, unlike
                // Android, which returns a chain of attestation certificates when a challenge is
                // set.
                Certificate certificate = selfSigned(pair, spec);
                String alias = spec.getKeystoreAlias();
                StoredPrivateKey key = new StoredPrivateKey(alias, pair.getPrivate(), spec.isUserAuthenticationRequired());
                int size = ((ECPublicKey) pair.getPublic()).getParams().getCurve().getField().getFieldSize();
                entries.put(alias, new Entry(key, certificate, spec, size));
                return new KeyPair(certificate.getPublicKey(), key);
            } catch (Exception e) {
                throw new java.security.ProviderException("Failed to generate key pair", e);
            }
        }
    }

    static final class AesGenerator extends KeyGeneratorSpi {
        KeyGenParameterSpec spec;

        @Override
        protected void engineInit(SecureRandom random) {
            throw new IllegalStateException("a KeyGenParameterSpec is needed");
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            if (!(params instanceof KeyGenParameterSpec)) {
                throw new InvalidAlgorithmParameterException("a KeyGenParameterSpec is needed");
            }
            spec = (KeyGenParameterSpec) params;
        }

        @Override
        protected void engineInit(int keysize, SecureRandom random) {
            throw new IllegalStateException("a KeyGenParameterSpec is needed");
        }

        @Override
        protected SecretKey engineGenerateKey() {
            if (spec == null) {
                throw new IllegalStateException("not initialised");
            }
            checkStrongBox(spec);
            int size = spec.getKeySize() > 0 ? spec.getKeySize() : 128;
            try {
                KeyGenerator generator = KeyGenerator.getInstance("AES");
                generator.init(size);
                // The key is a plain SecretKeySpec: getEncoded returns its bytes, and any
                // provider's Cipher can use it. On Android, a store key never exposes its material
                // and works only through the AndroidKeyStore provider.
                SecretKey key = new SecretKeySpec(generator.generateKey().getEncoded(), "AES");
                entries.put(spec.getKeystoreAlias(), new Entry(key, null, spec, size));
                return key;
            } catch (Exception e) {
                throw new java.security.ProviderException("Failed to generate key", e);
            }
        }
    }

    /** Answers getKeySpec(key, KeyInfo.class) for the store's private keys. */
    static final class InfoFactory extends KeyFactorySpi {
        @Override
        protected <T extends KeySpec> T engineGetKeySpec(Key key, Class<T> keySpec) throws InvalidKeySpecException {
            // Only the store's private keys are answered, and only as KeyInfo. Android also
            // returns specs of its public keys, such as X509EncodedKeySpec.
            Entry entry = key instanceof StoredPrivateKey ? entries.get(((StoredPrivateKey) key).alias) : null;
            if (entry == null || !KeyInfo.class.equals(keySpec)) {
                throw new InvalidKeySpecException("only KeyInfo of a key in the store");
            }
            KeyGenParameterSpec spec = entry.spec;
            // Several values are fixed rather than taken from the key: the key is never inside
            // secure hardware, authentication is never enforced by secure hardware, and the
            // security level is always software. The spec's maximum usage count is passed as the
            // remaining count, and nothing here lowers it or enforces it.
            return keySpec.cast(new KeyInfo(spec.getKeystoreAlias(), false, KeyProperties.ORIGIN_GENERATED, entry.keySize,
                    spec.getKeyValidityStart(), spec.getKeyValidityForOriginationEnd(), spec.getKeyValidityForConsumptionEnd(),
                    spec.getPurposes(), spec.getEncryptionPaddings(), spec.getSignaturePaddings(), spec.getDigests(),
                    spec.getBlockModes(), spec.isUserAuthenticationRequired(),
                    spec.getUserAuthenticationValidityDurationSeconds(), spec.getUserAuthenticationType(), false,
                    spec.isUserAuthenticationValidWhileOnBody(), spec.isUnlockedDeviceRequired(),
                    spec.isUserPresenceRequired(), spec.isInvalidatedByBiometricEnrollment(),
                    spec.isUserConfirmationRequired(), KeyProperties.SECURITY_LEVEL_SOFTWARE,
                    spec.getMaxUsageCount()));
        }

        @Override
        protected PublicKey engineGeneratePublic(KeySpec keySpec) throws InvalidKeySpecException {
            throw new InvalidKeySpecException("keys are only generated in the store");
        }

        @Override
        protected PrivateKey engineGeneratePrivate(KeySpec keySpec) throws InvalidKeySpecException {
            throw new InvalidKeySpecException("keys are only generated in the store");
        }

        @Override
        protected Key engineTranslateKey(Key key) throws InvalidKeyException {
            throw new InvalidKeyException("keys are only generated in the store");
        }
    }

    /** A signing operation with a stored key. */
    static final class StoreSignature extends SignatureSpi {
        Signature inner;
        boolean userAuthenticationRequired;
        boolean authorized;

        @Override
        protected void engineInitSign(PrivateKey key) throws InvalidKeyException {
            if (!(key instanceof StoredPrivateKey)) {
                throw new InvalidKeyException("not a key of the store");
            }
            StoredPrivateKey stored = (StoredPrivateKey) key;
            try {
                inner = Signature.getInstance("SHA256withECDSA");
            } catch (Exception e) {
                throw new InvalidKeyException(e);
            }
            inner.initSign(stored.key);
            userAuthenticationRequired = stored.userAuthenticationRequired;
            // Every key that needs the user is treated as needing authorisation for each
            // operation, because the spec's validity duration is ignored. So initSign never throws
            // UserNotAuthenticatedException, as Android does for a time-bound key with no recent
            // authentication.
            authorized = !userAuthenticationRequired;
            if (userAuthenticationRequired) {
                // Only the latest waiting operation can be authorised. Initialising another one
                // replaces it, so the earlier operation keeps failing in update and sign.
                pending = this;
            }
        }

        @Override
        protected void engineInitVerify(PublicKey key) throws InvalidKeyException {
            throw new InvalidKeyException("the store only signs");
        }

        @Override
        protected void engineUpdate(byte b) throws SignatureException {
            engineUpdate(new byte[] {b}, 0, 1);
        }

        @Override
        protected void engineUpdate(byte[] b, int off, int len) throws SignatureException {
            checkAuthorized();
            inner.update(b, off, len);
        }

        @Override
        protected byte[] engineSign() throws SignatureException {
            checkAuthorized();
            byte[] signature = inner.sign();
            authorized = !userAuthenticationRequired;
            return signature;
        }

        void checkAuthorized() throws SignatureException {
            if (!authorized) {
                throw new SignatureException("Key user not authenticated");
            }
        }

        @Override
        protected boolean engineVerify(byte[] sigBytes) throws SignatureException {
            throw new SignatureException("the store only signs");
        }

        @Override
        @Deprecated
        protected void engineSetParameter(String param, Object value) {
            throw new UnsupportedOperationException();
        }

        @Override
        @Deprecated
        protected Object engineGetParameter(String param) {
            throw new UnsupportedOperationException();
        }
    }

    /** The operation as the prompt hands it back (in the CryptoObject), ready to sign. */
    static final class Operation extends Signature {
        final StoreSignature spi;

        Operation(StoreSignature spi) {
            super("SHA256withECDSA");
            this.spi = spi;
            state = SIGN;
        }

        @Override
        protected void engineInitSign(PrivateKey key) throws InvalidKeyException {
            spi.engineInitSign(key);
        }

        @Override
        protected void engineInitVerify(PublicKey key) throws InvalidKeyException {
            spi.engineInitVerify(key);
        }

        @Override
        protected void engineUpdate(byte b) throws SignatureException {
            spi.engineUpdate(b);
        }

        @Override
        protected void engineUpdate(byte[] b, int off, int len) throws SignatureException {
            spi.engineUpdate(b, off, len);
        }

        @Override
        protected byte[] engineSign() throws SignatureException {
            return spi.engineSign();
        }

        @Override
        protected boolean engineVerify(byte[] sigBytes) throws SignatureException {
            return spi.engineVerify(sigBytes);
        }

        @Override
        @Deprecated
        protected void engineSetParameter(String param, Object value) {
            throw new UnsupportedOperationException();
        }

        @Override
        @Deprecated
        protected Object engineGetParameter(String param) {
            throw new UnsupportedOperationException();
        }
    }

    /** The key's certificate as the store makes it: self-signed with the spec's subject, serial and dates. */
    static Certificate selfSigned(KeyPair pair, KeyGenParameterSpec spec) throws Exception {
        byte[] name = spec.getCertificateSubject().getEncoded();
        byte[] algorithm = der(0x30, der(0x06, new byte[] {0x2a, (byte) 0x86, 0x48, (byte) 0xce, 0x3d, 0x04, 0x03, 0x02}));
        byte[] tbs = der(0x30, der(0x02, spec.getCertificateSerialNumber().toByteArray()), algorithm, name,
                der(0x30, time(spec.getCertificateNotBefore()), time(spec.getCertificateNotAfter())), name,
                pair.getPublic().getEncoded());
        Signature signer = Signature.getInstance("SHA256withECDSA");
        signer.initSign(pair.getPrivate());
        signer.update(tbs);
        byte[] signature = signer.sign();
        byte[] bits = new byte[signature.length + 1];
        System.arraycopy(signature, 0, bits, 1, signature.length);
        byte[] encoded = der(0x30, tbs, algorithm, der(0x03, bits));
        return CertificateFactory.getInstance("X.509").generateCertificate(new java.io.ByteArrayInputStream(encoded));
    }

    /** UTCTime for the years 1950 to 2049, GeneralizedTime otherwise (RFC 5280). */
    static byte[] time(Date date) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        boolean utc = year >= 1950 && year < 2050;
        SimpleDateFormat format = new SimpleDateFormat(utc ? "yyMMddHHmmss'Z'" : "yyyyMMddHHmmss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return der(utc ? 0x17 : 0x18, format.format(date).getBytes(java.nio.charset.StandardCharsets.US_ASCII));
    }

    static byte[] der(int tag, byte[]... parts) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            body.writeBytes(part);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        int length = body.size();
        if (length < 0x80) {
            out.write(length);
        } else {
            byte[] size = BigInteger.valueOf(length).toByteArray();
            int skip = size[0] == 0 ? 1 : 0;
            out.write(0x80 | (size.length - skip));
            out.write(size, skip, size.length - skip);
        }
        out.writeBytes(body.toByteArray());
        return out.toByteArray();
    }
}
