package br.com.jnfe.base.service;

import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.crypto.dom.DOMStructure;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.keyinfo.X509Data;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stand-in for br.com.jnfe.base.service.SignatureHandler of the outside NF-e library (jnfe), which no
 * registry serves. Signs NF-e tags as the SEFAZ asks, with the JDK's javax.xml.crypto: an enveloped
 * XML signature (RSA-SHA1, C14N, transforms enveloped-signature and C14N, reference to the tag's Id)
 * appended to the tag's parent, with the certificate in KeyInfo/X509Data. The RPS of NFS-e São Paulo
 * is signed as bytes with SHA1withRSA.
 */
public class SignatureHandler {

	private SecurityHandler securityHandler;

	public SignatureHandler() {
	}

	public SignatureHandler(SecurityHandler securityHandler) {
		this.securityHandler = securityHandler;
	}

	/**
	 * Assina cada elemento chamado tagToSign dentro de root.
	 */
	public void sign(DOMStructure root, String tagToSign) {
		Node node = root.getNode();
		Element rootElement = node instanceof Element ? (Element) node : node.getOwnerDocument().getDocumentElement();
		List<Element> elements = new ArrayList<Element>();
		if (tagToSign.equals(rootElement.getLocalName()) || tagToSign.equals(rootElement.getTagName())) {
			elements.add(rootElement);
		}
		NodeList nl = rootElement.getElementsByTagNameNS("*", tagToSign);
		if (nl.getLength() == 0) {
			nl = rootElement.getElementsByTagName(tagToSign);
		}
		for (int i = 0; i < nl.getLength(); i++) {
			elements.add((Element) nl.item(i));
		}
		if (elements.isEmpty()) {
			throw new IllegalArgumentException("Tag " + tagToSign + " não encontrada para assinatura.");
		}
		for (Element element : elements) {
			Element parent = element.getParentNode() instanceof Element ? (Element) element.getParentNode() : element;
			getSecurityHandler().handle(parent, element, new XmlSignatureCallBack());
		}
	}

	/**
	 * Assinatura SHA1withRSA do texto do RPS.
	 */
	public byte[] signRps(byte[] textoParaAssinar) {
		return getSecurityHandler().handleRps(textoParaAssinar, new XmlSignatureCallBack());
	}

	public SecurityHandler getSecurityHandler() {
		if (securityHandler == null) {
			throw new IllegalStateException("SecurityHandler não informado.");
		}
		return securityHandler;
	}

	public void setSecurityHandler(SecurityHandler securityHandler) {
		this.securityHandler = securityHandler;
	}

	static class XmlSignatureCallBack implements SecurityCallBack {

		public void doInSecurityContext(Element parentElement, Element elementToSign, Certificate certificate,
				PrivateKey privateKey) {
			try {
				String id = elementToSign.getAttribute("Id");
				String idAttr = "Id";
				if (id == null || id.length() == 0) {
					id = elementToSign.getAttribute("id");
					idAttr = "id";
				}
				if (id != null && id.length() > 0) {
					elementToSign.setIdAttribute(idAttr, true);
				}
				XMLSignatureFactory fac = XMLSignatureFactory.getInstance("DOM");
				List<Transform> transforms = new ArrayList<Transform>();
				transforms.add(fac.newTransform(Transform.ENVELOPED, (TransformParameterSpec) null));
				transforms.add(fac.newTransform(CanonicalizationMethod.INCLUSIVE, (TransformParameterSpec) null));
				Reference ref = fac.newReference(id == null || id.length() == 0 ? "" : "#" + id,
						fac.newDigestMethod(DigestMethod.SHA1, null), transforms, null, null);
				SignedInfo si = fac.newSignedInfo(
						fac.newCanonicalizationMethod(CanonicalizationMethod.INCLUSIVE, (C14NMethodParameterSpec) null),
						fac.newSignatureMethod(SignatureMethod.RSA_SHA1, null), Collections.singletonList(ref));
				KeyInfoFactory kif = fac.getKeyInfoFactory();
				X509Data x509Data = kif.newX509Data(Collections.singletonList((X509Certificate) certificate));
				KeyInfo ki = kif.newKeyInfo(Collections.singletonList(x509Data));
				DOMSignContext dsc = new DOMSignContext(privateKey, parentElement);
				fac.newXMLSignature(si, ki).sign(dsc);
			} catch (Exception e) {
				throw new IllegalArgumentException("Erro ao assinar " + elementToSign.getTagName(), e);
			}
		}

		public byte[] doInSecurityContext(byte[] textoParaAssinar, Certificate certificate, PrivateKey privateKey) {
			try {
				Signature signature = Signature.getInstance("SHA1withRSA");
				signature.initSign(privateKey);
				signature.update(textoParaAssinar);
				return signature.sign();
			} catch (Exception e) {
				throw new IllegalArgumentException("Erro ao assinar o RPS", e);
			}
		}
	}

}
