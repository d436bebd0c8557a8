package com.ats.framework.util;

import com.ats.framework.exception.EncryptionException;
import com.ats.framework.exception.RuntimeIOException;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.enumeration.FormatoKeyStore;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.pkcs.RSAPrivateKey;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.x509.X509V3CertificateGenerator;

import sun.security.x509.X500Name;

/**
 * Criptografia do sistema: o hash das senhas (SHA-1 em hexadecimal, 40 caracteres, o tamanho da
 * coluna da senha do usuário), a criptografia reversível (AES) dos seriais das impressoras, das
 * senhas de operador e dos parâmetros encriptados, os digestos de arquivos e os certificados dos
 * computadores autorizados.
 * <p>
 * A criptografia reversível é determinística (a mesma entrada dá sempre a mesma saída), pois as
 * consultas comparam o serial encriptado com o valor gravado.
 */
public class EncryptionUtil {

	private static final String	ALGORITMO_HASH			= "SHA-1";

	private static final String	ALGORITMO_REVERSIVEL	= "AES";

	private static final String	CIFRA_REVERSIVEL		= "AES/ECB/PKCS5Padding";

	/**
	 * Chave da criptografia reversível quando o chamador não informa outra.
	 */
	private static final String	CHAVE_PADRAO			= EncryptionUtil.class.getName();

	private static final String	ALGORITMO_ASSINATURA	= "SHA256WithRSAEncryption";

	private static final long	VALIDADE_CERTIFICADO	= 10L * 365 * 24 * 60 * 60 * 1000;

	private EncryptionUtil() {
	}

	/**
	 * Hash de uma senha (irreversível): SHA-1 do texto em UTF-8, em hexadecimal minúsculo. Uma senha
	 * nula é tratada como vazia.
	 */
	public static String encriptaSenha(String senha) {
		return new String(NumberUtil.toHex(encriptaBytesParaArray(
				NullUtil.stringNotNull(senha).getBytes(StandardCharsets.UTF_8), ALGORITMO_HASH))).toLowerCase();
	}

	/**
	 * Hash (SHA-1 em hexadecimal) de um array de bytes, usado como chave de conferência e de cache.
	 */
	public static String encriptaBytes(byte[] dados) {
		return new String(NumberUtil.toHex(encriptaBytesParaArray(dados, ALGORITMO_HASH))).toLowerCase();
	}

	/**
	 * Digesto dos bytes informados com o algoritmo informado (ex: "MD5").
	 */
	public static byte[] encriptaBytesParaArray(byte[] dados, String algoritmo) {
		return obtemMessageDigest(algoritmo).digest(dados);
	}

	/**
	 * Digesto de todo o conteúdo do stream com o algoritmo informado (ex: "MD5"). O stream não é
	 * fechado.
	 */
	public static byte[] encriptaStreamParaArray(InputStream in, String algoritmo) {
		MessageDigest md = obtemMessageDigest(algoritmo);
		byte[] buffer = new byte[4096];
		int n;
		try {
			while ((n = in.read(buffer)) != -1) {
				md.update(buffer, 0, n);
			}
		} catch (IOException e) {
			throw new RuntimeIOException("Erro ao ler os dados para o cálculo do digesto.", e);
		}
		return md.digest();
	}

	public static MessageDigest obtemMessageDigest(String algoritmo) {
		try {
			return MessageDigest.getInstance(algoritmo);
		} catch (NoSuchAlgorithmException e) {
			throw new EncryptionException("Algoritmo de digesto não suportado: " + algoritmo, e);
		}
	}

	/**
	 * Encripta o texto com a chave padrão; o resultado vem em Base64.
	 */
	public static String encriptaReversivel(String valor) {
		return Base64.getEncoder().encodeToString(encriptaReversivel(valor.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * Decripta um texto gerado por {@link #encriptaReversivel(String)}. Espaços em branco no texto são
	 * ignorados.
	 * 
	 * @throws EncryptionException
	 *             se o texto não for um valor encriptado com a chave padrão.
	 */
	public static String decriptaReversivel(String encriptado) {
		byte[] dados;
		try {
			dados = Base64.getMimeDecoder().decode(encriptado);
		} catch (IllegalArgumentException e) {
			throw new EncryptionException("Valor encriptado inválido.", e);
		}
		return new String(decriptaReversivel(dados), StandardCharsets.UTF_8);
	}

	public static byte[] encriptaReversivel(byte[] dados) {
		return encriptaReversivel(dados, CHAVE_PADRAO);
	}

	public static byte[] decriptaReversivel(byte[] dados) {
		return decriptaReversivel(dados, CHAVE_PADRAO);
	}

	public static byte[] encriptaReversivel(byte[] dados, String senha) {
		try {
			return montaCipher(Cipher.ENCRYPT_MODE, senha).doFinal(dados);
		} catch (GeneralSecurityException e) {
			throw new EncryptionException("Erro ao encriptar os dados.", e);
		}
	}

	/**
	 * @throws EncryptionException
	 *             se os dados não foram encriptados com a senha informada.
	 */
	public static byte[] decriptaReversivel(byte[] dados, String senha) {
		try {
			return montaCipher(Cipher.DECRYPT_MODE, senha).doFinal(dados);
		} catch (GeneralSecurityException e) {
			throw new EncryptionException("Erro ao decriptar os dados.", e);
		}
	}

	/**
	 * Stream que encripta com a chave padrão o que se escreve nele, repassando ao stream informado. Só
	 * termina a escrita ao ser fechado.
	 */
	public static OutputStream encriptaReversivel(OutputStream out) {
		return new CipherOutputStream(out, montaCipher(Cipher.ENCRYPT_MODE, CHAVE_PADRAO));
	}

	/**
	 * Stream que decripta com a chave padrão o conteúdo do stream informado.
	 */
	public static InputStream decriptaReversivel(InputStream in) {
		return new CipherInputStream(in, montaCipher(Cipher.DECRYPT_MODE, CHAVE_PADRAO));
	}

	/**
	 * A chave AES de 128 bits são os primeiros 16 bytes do SHA-256 da senha.
	 */
	private static Cipher montaCipher(int modo, String senha) {
		try {
			byte[] chave = Arrays.copyOf(encriptaBytesParaArray(senha.getBytes(StandardCharsets.UTF_8), "SHA-256"), 16);
			Cipher cipher = Cipher.getInstance(CIFRA_REVERSIVEL);
			cipher.init(modo, new SecretKeySpec(chave, ALGORITMO_REVERSIVEL));
			return cipher;
		} catch (GeneralSecurityException e) {
			throw new EncryptionException("Erro ao montar a cifra.", e);
		}
	}

	/**
	 * Cifra de encriptação do algoritmo informado (ex: "RSA") com a chave informada.
	 */
	public static Cipher montaCipherEncriptacao(String algoritmo, Key chave) {
		try {
			Cipher cipher = Cipher.getInstance(algoritmo);
			cipher.init(Cipher.ENCRYPT_MODE, chave);
			return cipher;
		} catch (GeneralSecurityException e) {
			throw new EncryptionException("Erro ao montar a cifra " + algoritmo, e);
		}
	}

	/**
	 * Chave privada em DER (PKCS#8) do algoritmo informado (ex: "RSA").
	 */
	public static PrivateKey obtemChavePrivada(InputStream in, String algoritmo) {
		if (in == null) {
			throw new EncryptionException("Chave privada não encontrada.");
		}
		try {
			return KeyFactory.getInstance(algoritmo).generatePrivate(new PKCS8EncodedKeySpec(IOUtil.leParaArray(in)));
		} catch (GeneralSecurityException e) {
			throw new EncryptionException("Erro ao carregar a chave privada.", e);
		} catch (IOException e) {
			throw new RuntimeIOException("Erro ao ler a chave privada.", e);
		}
	}

	/**
	 * Chave privada de um key store (JKS ou PKCS12, pela entrada alias) ou de um arquivo PEM (PKCS#8
	 * "PRIVATE KEY" ou PKCS#1 "RSA PRIVATE KEY"; alias e senha são ignorados).
	 */
	public static PrivateKey obtemChavePrivada(InputStream in, String alias, char[] senha, FormatoKeyStore formato)
			throws IOException {
		try {
			if (formato == FormatoKeyStore.PEM) {
				String pem = new String(IOUtil.leParaArray(in), StandardCharsets.US_ASCII);
				byte[] der = Base64.getMimeDecoder().decode(pem.replaceAll("-----[^-]+-----", "").trim());
				KeySpec spec;
				if (pem.contains("RSA PRIVATE KEY")) {
					RSAPrivateKey k = RSAPrivateKey.getInstance(der);
					spec = new RSAPrivateCrtKeySpec(k.getModulus(), k.getPublicExponent(), k.getPrivateExponent(),
							k.getPrime1(), k.getPrime2(), k.getExponent1(), k.getExponent2(), k.getCoefficient());
				} else {
					spec = new PKCS8EncodedKeySpec(der);
				}
				return KeyFactory.getInstance("RSA").generatePrivate(spec);
			}
			return (PrivateKey) carregaKeyStore(in, senha, formato).getKey(alias, senha);
		} catch (GeneralSecurityException e) {
			throw new IOException("Erro ao carregar a chave privada.", e);
		}
	}

	/**
	 * Certificado de um key store (JKS ou PKCS12, pela entrada alias; null se não existir) ou de um
	 * arquivo PEM/DER (alias e senha são ignorados).
	 */
	public static Certificate obtemCertificado(InputStream in, String alias, char[] senha, FormatoKeyStore formato)
			throws IOException {
		try {
			if (formato == FormatoKeyStore.PEM) {
				return CertificateFactory.getInstance("X.509").generateCertificate(in);
			}
			return carregaKeyStore(in, senha, formato).getCertificate(alias);
		} catch (GeneralSecurityException e) {
			throw new IOException("Erro ao carregar o certificado.", e);
		}
	}

	private static KeyStore carregaKeyStore(InputStream in, char[] senha, FormatoKeyStore formato)
			throws IOException, GeneralSecurityException {
		KeyStore ks = KeyStore.getInstance(formato.name());
		ks.load(in, senha);
		return ks;
	}

	/**
	 * Gera um par de chaves RSA e um certificado com o subject informado, assinado pela chave do
	 * emissor e válido por dez anos.
	 */
	public static ChaveValor<PrivateKey, X509Certificate> geraCertificado(X500Name subject, Certificate emissor,
			PrivateKey chaveEmissor) {
		try {
			if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null) {
				Security.addProvider(new BouncyCastleProvider());
			}
			KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
			kpg.initialize(2048);
			KeyPair par = kpg.generateKeyPair();
			long agora = System.currentTimeMillis();
			X509V3CertificateGenerator gerador = new X509V3CertificateGenerator();
			gerador.setSerialNumber(BigInteger.valueOf(agora));
			gerador.setIssuerDN(((X509Certificate) emissor).getSubjectX500Principal());
			gerador.setSubjectDN(new X500Principal(subject.getName()));
			gerador.setNotBefore(new Date(agora));
			gerador.setNotAfter(new Date(agora + VALIDADE_CERTIFICADO));
			gerador.setPublicKey(par.getPublic());
			gerador.setSignatureAlgorithm(ALGORITMO_ASSINATURA);
			X509Certificate certificado = gerador.generate(chaveEmissor, BouncyCastleProvider.PROVIDER_NAME);
			return new ChaveValorImpl<PrivateKey, X509Certificate>(par.getPrivate(), certificado);
		} catch (GeneralSecurityException e) {
			throw new EncryptionException("Erro ao gerar o certificado.", e);
		}
	}

	/**
	 * Grava um key store PKCS12 com a chave e o certificado (e o do emissor na cadeia), protegido pela
	 * senha, sob o CN do subject do certificado.
	 */
	public static void salvaCertificado(OutputStream out, char[] senha, PrivateKey chave, X509Certificate certificado,
			Certificate emissor) {
		try {
			KeyStore ks = KeyStore.getInstance(FormatoKeyStore.PKCS12.name());
			ks.load(null, senha);
			String alias = new X500Name(certificado.getSubjectX500Principal().getName()).getCommonName();
			ks.setKeyEntry(alias, chave, senha, new Certificate[] { certificado, emissor });
			ks.store(out, senha);
		} catch (GeneralSecurityException e) {
			throw new EncryptionException("Erro ao gravar o certificado.", e);
		} catch (IOException e) {
			throw new RuntimeIOException("Erro ao gravar o certificado.", e);
		}
	}
}
