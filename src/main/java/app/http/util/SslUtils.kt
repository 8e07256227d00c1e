/*
 * This builds a TLS context and the X509TrustManager that OkHttp needs together with it. The given
 * certificates go into a fresh key store as trust anchors, and an optional client key store
 * becomes key managers. Security errors come out as IOException.
 */
package app.http.util

import java.io.IOException
import java.io.InputStream
import java.security.GeneralSecurityException
import java.security.KeyStore
import java.security.cert.CertificateFactory
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * TLS set-up for OkHttp: trusts the given X.509 certificates, or the system's when none are given,
 * and presents the client key in bksFile (a BKS key store) when one is given.
 */
object SslUtils {

    /**
     * OkHttpClient.Builder.sslSocketFactory takes these two values as a pair.
     */
    class SslConfig(val sslSocketFactory: SSLSocketFactory, val trustManager: X509TrustManager)

    @JvmStatic
    @Throws(IOException::class)
    fun createSslConfig(certificates: Array<InputStream>?, bksFile: InputStream?, password: String?): SslConfig {
        try {
            // With null certificates the trust store stays null, and init(null) then uses the
            // system's trusted roots. An empty array gives an empty store instead.
            val trustStore = certificates?.let { streams ->
                val factory = CertificateFactory.getInstance("X.509")
                KeyStore.getInstance(KeyStore.getDefaultType()).apply {
                    load(null)
                    // Each stream is closed after it is read. The aliases ca0, ca1 and so on keep
                    // the entries from replacing each other.
                    streams.forEachIndexed { i, s -> s.use { setCertificateEntry("ca$i", factory.generateCertificate(it)) } }
                }
            }
            val trustFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            trustFactory.init(trustStore)
            // If no X509TrustManager is present, first throws.
            val trustManager = trustFactory.trustManagers.first { it is X509TrustManager } as X509TrustManager
            val keyManagers = bksFile?.let { s ->
                val keyStore = KeyStore.getInstance("BKS")
                // A null password is passed on as null to both the key store load and the key
                // manager init.
                s.use { keyStore.load(it, password?.toCharArray()) }
                KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
                    .apply { init(keyStore, password?.toCharArray()) }.keyManagers
            }
            val context = SSLContext.getInstance("TLS")
            // Null key managers mean no client certificate is presented. The null random source
            // leaves the default in use.
            context.init(keyManagers, arrayOf(trustManager), null)
            return SslConfig(context.socketFactory, trustManager)
        } catch (e: GeneralSecurityException) {
            // Certificate and key store errors are wrapped, so callers only need to handle
            // IOException.
            throw IOException(e)
        }
    }
}
