/*
 * Business object that issues client certificates signed by a configured authority and later
 * matches a user or a presented certificate against the stored ones. When a new record is
 * validated, geraCertificado creates a random password and stores it encrypted. It then builds a
 * subject from the record name, current time, tenant and logged branch, and saves keystore bytes
 * that mesmoCertificado later reads as PKCS12. busca returns the first stored record that passes
 * the MAC, certificate and user checks. The authority key and certificate come from PEM resources,
 * and the branch service is injected; their getters throw ConfigurationException when missing.
 */
package com.ats.framework.model.bo.acesso.impl;

import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.pojo.auxiliar.InformacoesMaquinaUsuario;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.acesso.CertificadoAutorizadoBO;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.dao.acesso.CertificadoAutorizadoDAO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.acesso.CertificadoAutorizado;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.enumeration.FormatoKeyStore;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.acesso.AcessoFilialService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.EncryptionUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.Resource;

import sun.security.x509.X500Name;

public class CertificadoAutorizadoBOImpl<Pojo extends CertificadoAutorizado> extends GenericBO<Pojo, Long> implements CertificadoAutorizadoBO<Pojo> {

	private static final long serialVersionUID = 8753935744183210704L;

	private static final Logger logger = LoggerFactory.getLogger(CertificadoAutorizadoBOImpl.class);

	/**
	 * Used both to encrypt each generated password and to decrypt it in getSenha, so changing it
	 * makes previously stored passwords unreadable.
	 */
	private static final String CHAVE_ENCRIPTACAO = "CHAVE_ENCRIPTACAO_PLACEHOLDER";

	private AcessoFilialService acessoFilialService;
	/**
	 * PEM resources of the issuing authority, read again on every geraCertificado call.
	 */
	private Resource chaveEmissor;
	private Resource certificadoEmissor;

	@Override
	public boolean valida(Pojo pojo) {
		new ValidationDSL().naoVazio("Nome", pojo.getNome()).valida();
		// Only records without an id get a certificate, so editing an existing record keeps its
		// certificate and password.
		if (pojo.getId() == null) {
			geraCertificado(pojo);
		}
		return super.valida(pojo);
	}

	@Override
	public void geraCertificado(Pojo certificado) {
		new ValidationDSL().naoVazio("Nome", certificado.getNome()).valida();

		// The ten random characters match the ten A positions in the mask.
		String senhaCertificado = StringUtil.formataCampo("AAA-AAA-AAAA", StringUtil.stringAleatorio(10));
		certificado.setSenhaEncriptada(EncryptionUtil.encriptaReversivel(senhaCertificado.getBytes(), CHAVE_ENCRIPTACAO));

		PrivateKey chaveEmissor = carregaChaveEmissor();
		Certificate certificadoEmissor = carregaCertificadoEmissor();
		X500Name subject = geraSubject(certificado);

		// The pair holds the new private key as chave and its authority-signed certificate as
		// valor.
		ChaveValor<PrivateKey, X509Certificate> gerado = EncryptionUtil.geraCertificado(subject, certificadoEmissor, chaveEmissor);

		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		// The keystore is protected with the plain password and also carries the authority
		// certificate alongside the new key and certificate.
		EncryptionUtil.salvaCertificado(bout, senhaCertificado.toCharArray(), gerado.getChave(), gerado.getValor(), certificadoEmissor);
		certificado.setCertificado(bout.toByteArray());
		// The subject text is kept because mesmoCertificado takes its common name as the keystore
		// alias.
		certificado.setSubject(subject.toString());
	}

	@Override
	public String getSenha(Pojo certificado) {
		// Decrypts with the same key used in geraCertificado; new String uses the platform default
		// charset, as getBytes did when encrypting.
		byte[] bytes = EncryptionUtil.decriptaReversivel(certificado.getSenhaEncriptada(), CHAVE_ENCRIPTACAO);
		return new String(bytes);
	}

	@Override
	public void obtemCertificado(OutputStream out, Pojo certificado) {
		try {
			out.write(certificado.getCertificado());
		} catch (IOException e) {
			throw new ValidationException("Problema ao carregar o certificado.");
		}
	}

	@Override
	public Pojo busca(Usuario usuario, InformacoesMaquinaUsuario maquina, X509Certificate certificado) {
		// Machine data is required because its MAC addresses filter the candidates; with a
		// presented certificate the DAO lists by certificate, otherwise by user.
		new ValidationDSL().naoNulo("Dados da máquina", maquina).valida();

		logger.debug("Obtendo certificados");
		List<Pojo> certificados = certificado != null ? getCertificadoAutorizadoDAO().lista(certificado) : getCertificadoAutorizadoDAO().lista(usuario);
		logger.debug("Certificados encontrados: {}", certificados);

		if (NullUtil.isEmpty(certificados)) {
			throw new ValidationException("Certificado não consta do banco de dados.");
		}

		List<String> macsDaMaquina = Arrays.asList(maquina.getMacAddresses());
		for (Pojo cert : certificados) {
			// A record with no MAC list accepts any machine, and one with MACs is skipped only
			// when none of them is on the machine. Example: stored [A, B] and machine [B, C] share
			// B, so the record passes.
			if (!NullUtil.isEmpty(cert.getMacAddresses()) && Collections.disjoint(cert.getMacAddresses(), macsDaMaquina)) {
				logger.warn("Certificado {} não bate com os endereços MAC", cert);
				continue;
			}
			// With a presented certificate, the record's keystore must also decode to an equal
			// certificate.
			if (certificado != null && !mesmoCertificado(certificado, cert)) {
				logger.warn("Certificado {} não é o mesmo que foi informado.", cert);
				continue;
			}
			// A matched presented certificate is accepted without checking the user list;
			// otherwise the user must be among the record's users. If no record passes, the loop
			// ends and a ValidationException is thrown.
			if (certificado != null || cert.getUsuarios().contains(usuario)) {
				logger.info("Certificado selecionado: {}", cert);
				return cert;
			}
			logger.warn("Certificado {} não contém o usuário.", cert);
		}
		throw new ValidationException("Usuário não autorizado para acessar a partir desta máquina.");
	}

	private boolean mesmoCertificado(X509Certificate informado, Pojo autorizado) {
		Certificate real;
		try {
			// The keystore entry is looked up by the common name of the stored subject.
			String alias = new X500Name(autorizado.getSubject()).getCommonName();
			char[] senha = getSenha(autorizado).toCharArray();
			real = EncryptionUtil.obtemCertificado(new ByteArrayInputStream(autorizado.getCertificado()), alias, senha, FormatoKeyStore.PKCS12);
			if (real == null) {
				logger.warn("Não se conseguiu carregar o certificado de {}", autorizado);
			}
		} catch (Exception e) {
			logger.warn("Problema ao carregar o certificado de " + autorizado, e);
			return false;
		}
		// Equality is decided by Certificate.equals, and a keystore that yields no certificate
		// never matches.
		return real != null && real.equals(informado) ? true : false;
	}

	private Certificate carregaCertificadoEmissor() {
		try {
			// The resource is opened on every call, and an IOException becomes a
			// ValidationException that keeps its cause.
			return EncryptionUtil.obtemCertificado(getCertificadoEmissor().getInputStream(), null, null, FormatoKeyStore.PEM);
		} catch (IOException e) {
			throw new ValidationException("Problema ao carregar o certificado da autoridade certificadora.", e);
		}
	}

	private PrivateKey carregaChaveEmissor() {
		try {
			return EncryptionUtil.obtemChavePrivada(getChaveEmissor().getInputStream(), null, null, FormatoKeyStore.PEM);
		} catch (IOException e) {
			throw new ValidationException("Problema ao carregar a chave privada da autoridade certificadora.", e);
		}
	}

	private X500Name geraSubject(Pojo certificado) {
		try {
			Filial filial = getAcessoFilialService().filialLogada();
			PessoaDecorator pd = new PessoaDecorator(filial);
			// The common name joins the record name, the current date-time and the required
			// tenant; for a record named Caixa it starts with 'Caixa -- ', followed by the
			// date-time, a space and the tenant. The organization joins the logged branch's name
			// and its CPF/CNPJ.
			String subject = new X500NameBuilder()
					.addRDN(BCStyle.CN, MessageFormat.format("{0} -- {1} {2}", certificado.getNome(), DateUtil.dataHoraParaString(new Date()), TenantUtil.getTenantRequerido()))
					.addRDN(BCStyle.O, MessageFormat.format("{0} {1}", filial.getNome(), pd.getCpfCnpj()))
					.build()
					.toString();
			// The BouncyCastle name is rendered to text and parsed again as the sun X500Name taken
			// by EncryptionUtil.geraCertificado, and that constructor's IOException is the one
			// caught.
			return new X500Name(subject);
		} catch (IOException e) {
			throw new ValidationException("Problema ao montar o subject do certificado.", e);
		}
	}

	private CertificadoAutorizadoDAO<Pojo> getCertificadoAutorizadoDAO() {
		return (CertificadoAutorizadoDAO<Pojo>) getDao();
	}

	public Resource getChaveEmissor() {
		if (this.chaveEmissor == null) {
			throw new ConfigurationException("Chave privada do emissor não foi informada.");
		}
		return this.chaveEmissor;
	}

	public void setChaveEmissor(Resource chaveCA) {
		this.chaveEmissor = chaveCA;
	}

	public Resource getCertificadoEmissor() {
		if (this.certificadoEmissor == null) {
			throw new ConfigurationException("Certificado do emissor não foi informado.");
		}
		return this.certificadoEmissor;
	}

	public void setCertificadoEmissor(Resource certificadoEmissor) {
		this.certificadoEmissor = certificadoEmissor;
	}

	public AcessoFilialService getAcessoFilialService() {
		if (this.acessoFilialService == null) {
			throw new ConfigurationException("Serviço de acesso à filial não informado.");
		}
		return this.acessoFilialService;
	}

	/**
	 * Injected by name through the javax Resource annotation, while the two authority resources
	 * are set through their plain setters.
	 */
	@javax.annotation.Resource(name = "acessoFilialService")
	public void setAcessoFilialService(AcessoFilialService acessoFilialService) {
		this.acessoFilialService = acessoFilialService;
	}
}
