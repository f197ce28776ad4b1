// Stands in for the host server's class jeus.security.util.EncryptionUtil: encodes passwords as stored in the
// configuration ("{algorithm}" + encoded text). Digest algorithms (SHA, SHA-256, ...) hash to base64; base64
// encodes; cipher algorithms (AES, DES, DESede, Blowfish, and SEED from BouncyCastle's provider) encrypt with a key
// kept in the domain home's config/security/security.key (created on first use).
package jeus.security.util

import java.io.{File, FileInputStream, FileOutputStream}
import java.nio.charset.StandardCharsets.UTF_8
import java.security.{GeneralSecurityException, MessageDigest, Security}
import java.util.{Base64, Properties}
import javax.crypto.spec.SecretKeySpec
import javax.crypto.{Cipher, KeyGenerator, SecretKey}

import jeus.security.base.EncryptionException
import jeus.server.JeusEnvironment
import org.bouncycastle.jce.provider.BouncyCastleProvider

object EncryptionUtil {
  // SEED, which the JDK's providers lack, comes from BouncyCastle's provider, placed after them
  if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null) Security.addProvider(new BouncyCastleProvider)

  private val Stored = """\{([^}]+)\}(.*)""".r

  @throws(classOf[EncryptionException])
  def encryptPassword(algorithm: String, password: String): String = {
    if (algorithm == null || password == null) throw new EncryptionException("algorithm and password are required.")
    try {
      if (algorithm.equalsIgnoreCase("base64")) Base64.getEncoder.encodeToString(password.getBytes(UTF_8))
      else if (isCipher(algorithm)) {
        val cipher = Cipher.getInstance(algorithm)
        cipher.init(Cipher.ENCRYPT_MODE, key(algorithm))
        Base64.getEncoder.encodeToString(cipher.doFinal(password.getBytes(UTF_8)))
      } else Base64.getEncoder.encodeToString(MessageDigest.getInstance(algorithm).digest(password.getBytes(UTF_8)))
    } catch {
      case e: GeneralSecurityException => throw new EncryptionException(s"Unsupported algorithm [$algorithm]: ${e.getMessage}", e)
    }
  }

  /** Whether a plain password matches a stored one (plain, or "{algorithm}" + encoded). */
  def matches(stored: String, password: String): Boolean = stored match {
    case Stored(algorithm, encoded) =>
      try {
        if (algorithm.equalsIgnoreCase("base64") || isCipher(algorithm))
          MessageDigest.isEqual(decrypt(algorithm, encoded).getBytes(UTF_8), password.getBytes(UTF_8))
        else MessageDigest.isEqual(encryptPassword(algorithm, password).getBytes(UTF_8), encoded.getBytes(UTF_8))
      } catch {
        case _: Exception => false
      }
    case plain => MessageDigest.isEqual(plain.getBytes(UTF_8), password.getBytes(UTF_8))
  }

  private def decrypt(algorithm: String, encoded: String): String = {
    val bytes = Base64.getDecoder.decode(encoded)
    if (algorithm.equalsIgnoreCase("base64")) new String(bytes, UTF_8)
    else {
      val cipher = Cipher.getInstance(algorithm)
      cipher.init(Cipher.DECRYPT_MODE, key(algorithm))
      new String(cipher.doFinal(bytes), UTF_8)
    }
  }

  private def isCipher(algorithm: String): Boolean =
    try { KeyGenerator.getInstance(algorithm); Cipher.getInstance(algorithm); true }
    catch { case _: GeneralSecurityException => false }

  private def keyFile = new File(new File(JeusEnvironment.domainConfigDir, "security"), "security.key")

  /** The domain's key for the algorithm, generated and stored on first use. */
  private def key(algorithm: String): SecretKey = synchronized {
    val props = new Properties
    val f = keyFile
    if (f.isFile) { val in = new FileInputStream(f); try props.load(in) finally in.close() }
    Option(props.getProperty(algorithm)) match {
      case Some(k) => new SecretKeySpec(Base64.getDecoder.decode(k), algorithm)
      case None =>
        val generated = KeyGenerator.getInstance(algorithm).generateKey
        props.setProperty(algorithm, Base64.getEncoder.encodeToString(generated.getEncoded))
        f.getParentFile.mkdirs()
        val out = new FileOutputStream(f)
        try props.store(out, "keys of the password encryption") finally out.close()
        generated
    }
  }
}
