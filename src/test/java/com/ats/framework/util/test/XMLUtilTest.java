package com.ats.framework.util.test;

import com.ats.framework.util.XMLUtil;

import java.util.Iterator;

import org.junit.Assert;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * XMLUtil: acentos codificados e o iterador de nós irmãos.
 */
public class XMLUtilTest {

	/**
	 * Um caractere fora do plano básico (emoji) vira uma só referência, não uma por metade do par
	 * substituto, que o XML não aceita.
	 */
	@Test
	public void codificaAcentosForaDoPlanoBasico() {
		Assert.assertEquals("a&#231;&#128512;", XMLUtil.codificaAcentos("a\u00e7\uD83D\uDE00"));
	}

	/**
	 * remove() retira o nó devolvido pelo último next(), não o seguinte.
	 */
	@Test
	public void removeRetiraUltimoNoDevolvido() {
		Document doc = XMLUtil.toDocument("<r><a/><b/><c/></r>");
		Iterator<Node> it = XMLUtil.iterator(doc.getDocumentElement().getFirstChild());
		Assert.assertEquals("a", it.next().getNodeName());
		it.remove();
		Assert.assertEquals("b", it.next().getNodeName());
		Assert.assertEquals("<r><b/><c/></r>", XMLUtil.toString(doc.getDocumentElement()).replaceAll("<\\?.*?\\?>", ""));
	}
}
