/*
 * Indexes CA certificates by subject name and finds a certificate's issuer by name, then by
 * signature check.
 */
package app.tls

import java.security.cert.X509Certificate
import javax.security.auth.x500.X500Principal

class IssuerIndex(vararg caCerts: X509Certificate) : IssuerLookup {
  // CA certificates grouped by subject, so a certificate's issuer can be looked up by name.
  @JvmField
  val certsByIssuer = caCerts.fold(LinkedHashMap<X500Principal, Set<X509Certificate>>()) { acc, cert ->
    val existing = acc[cert.subjectX500Principal] ?: emptySet()
    // Certificates sharing a subject collect into one set; an equal duplicate is stored once.
    acc[cert.subjectX500Principal] = existing.plus(cert)
    acc
  }

  override fun findIssuer(cert: X509Certificate): X509Certificate? {
    // No CA subject matching the issuer name gives null.
    val potentialIssuers = certsByIssuer[cert.issuerX500Principal] ?: return null
    // The first candidate in set order whose key verifies the signature wins; any verify exception
    // counts as no match.
    return potentialIssuers.find { potentialIssuer ->
      try {
        cert.verify(potentialIssuer.publicKey)
        true
      } catch (e: Exception) {
        false
      }
    }
  }

  /**
   * Equality compares the grouped maps.
   */
  override fun equals(other: Any?): Boolean = other === this || other is IssuerIndex && other.certsByIssuer == certsByIssuer

  override fun hashCode(): Int = certsByIssuer.hashCode()
}
