/*
 * Reads docs/TabelaCNIEE.txt from the working directory and builds one ECFModeloImpressora for
 * each line that starts with a number and a pipe, using that line's pipe-separated fields. It
 * groups the models by brand, turns them into a list of ECFMarcaImpressora, and XStream prints
 * that list as XML to standard output.
 */
package com.ats.ecf.tool;

import com.ats.ecf.model.pojo.auxiliar.ECFMarcaImpressora;
import com.ats.ecf.model.pojo.auxiliar.ECFModeloImpressora;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Processa o arquivo de texto docs/TabelaCNIEE.txt
 * e gera um xml com a lista de impressoras, agrupadas por marca.
 */
public class ProcessaTabelaCNIEE {

	public static void main(String args[]) throws IOException {
		// The TreeMap keeps brands in natural String order, so the XML lists them alphabetically.
		Map<String, Map<String, ECFModeloImpressora>> mapa = new TreeMap<String, Map<String, ECFModeloImpressora>>();
		BufferedReader bReader = new BufferedReader(new FileReader("docs/TabelaCNIEE.txt"));
		String line;
		while ((line = bReader.readLine()) != null) {
			// Padrão de uma linha de marca/impressora
			if (line.matches("^\\s*\\d+\\s*\\|.*$")) {
				// The -1 limit keeps empty trailing fields. A matching line with fewer than ten
				// fields throws ArrayIndexOutOfBoundsException at v[9].
				String v[] = line.split("\\|", -1);
				for (int i = 0; i != v.length; i++) {
					v[i] = v[i].trim();
				}
				String tipo = v[3];
				String marca = v[4];
				String modelo = v[5];
				String temMFD = v[9];
				Map<String, ECFModeloImpressora> modelos = mapa.get(marca);
				if (modelos == null) {
					// The LinkedHashMap keeps models in file order. A repeated model name replaces
					// the earlier object but keeps its first position.
					modelos = new LinkedHashMap<String, ECFModeloImpressora>();
					mapa.put(marca, modelos);
				}
				ECFModeloImpressora mi = new ECFModeloImpressora();
				mi.setNome(modelo);
				mi.setTipo(tipo);
				// The check is case-insensitive: "s" or "S" sets mfd true, and any other value
				// sets it false.
				mi.setMfd("S".equals(temMFD.toUpperCase()));
				modelos.put(modelo, mi);
			}
		}
		bReader.close();
		List<ECFMarcaImpressora> lista = new ArrayList<ECFMarcaImpressora>();
		for (Map.Entry<String, Map<String, ECFModeloImpressora>> entrada : mapa.entrySet()) {
			ECFMarcaImpressora marca = new ECFMarcaImpressora();
			marca.setNome(entrada.getKey());
			marca.setModelos(new ArrayList<ECFModeloImpressora>(entrada.getValue().values()));
			lista.add(marca);
		}
		XStream xstream = new XStream(new DomDriver());
		System.out.println(xstream.toXML(lista));
	}

}
