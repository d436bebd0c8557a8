package com.ats.framework.util.test;

import com.ats.framework.util.collection.FileBackedCollection;

import java.util.ArrayList;
import java.util.Iterator;

import org.junit.Assert;
import org.junit.Test;

/**
 * FileBackedCollection: os elementos voltam do arquivo como estavam ao serem incluídos.
 */
public class FileBackedCollectionTest {

	/**
	 * A mesma instância incluída de novo depois de alterada volta com o estado novo.
	 */
	@Test
	public void instanciaAlteradaVoltaComEstadoNovo() throws Exception {
		try (FileBackedCollection<ArrayList> colecao = FileBackedCollection.createTemp(ArrayList.class, "teste", ".tmp")) {
			ArrayList<String> linha = new ArrayList<String>();
			linha.add("pagina 1");
			colecao.add(linha);
			linha.set(0, "pagina 2");
			colecao.add(linha);

			Iterator<ArrayList> it = colecao.iterator();
			Assert.assertEquals("pagina 1", it.next().get(0));
			Assert.assertEquals("pagina 2", it.next().get(0));
		}
	}
}
