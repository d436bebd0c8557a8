/*
 * Loads a list of Ocorrencia trees from the Hierarquia.xml resource with XStream and prints, for
 * each node that has children, a comment line with its description followed by a
 * .put(TipoRegistroEFD.REGISTRO_x, CollectionUtil.setOf(...)) line, the same shape as the entries
 * of the HierarquiaEFD map. Recursion prints each parent before its descendants, and leaves print
 * nothing.
 */
package com.ats.efd.tool.hierarquia;

import com.ats.framework.util.NullUtil;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.List;

public class GeraHierarquia {

	public void executa() {
		
		XStream xs = new XStream(new DomDriver());
		// Permits XStream to create objects of any class under com.ats and its subpackages, such
		// as the Ocorrencia nodes read from the XML.
		xs.allowTypesByWildcard(new String[] { "com.ats.**" });
		
		try (InputStream is = GeraHierarquia.class.getResourceAsStream("resource/Hierarquia.xml")) {
			@SuppressWarnings("unchecked")
			List<Ocorrencia> lista = (List<Ocorrencia>) xs.fromXML(is);
			
			processaObrigatoriedade(lista);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	
	public void processaObrigatoriedade(Collection<Ocorrencia> lista) {
		for (Ocorrencia oc: lista) {
			if (!NullUtil.isEmpty(oc.getFilhos())) {
				System.out.println(MessageFormat.format("// {2}\n.put(TipoRegistroEFD.REGISTRO_{0}, CollectionUtil.setOf({1}))", oc.getRegistro(), montaFilhos(oc), oc.getDescricao()));				
				
				processaObrigatoriedade(oc.getFilhos());
			} 
		}
	}
	
	/**
	 * Called only for nodes with non-empty children, so s ends in at least one comma; a single
	 * child 0175 yields "\n\tTipoRegistroEFD.REGISTRO_0175".
	 */
	private String montaFilhos(Ocorrencia pai) {
		StringBuilder sb = new StringBuilder();
		
		for (Ocorrencia oc: pai.getFilhos()) {
			sb.append(MessageFormat.format("\n\tTipoRegistroEFD.REGISTRO_{0},", oc.getRegistro()));
		}
		
		String s = sb.toString();
		
		// remove a última vírgula
		return s.substring(0, s.length() - 1);
	}

	public static void main(String[] args) {
		new GeraHierarquia().executa();
	}

}
