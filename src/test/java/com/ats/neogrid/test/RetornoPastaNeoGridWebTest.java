package com.ats.neogrid.test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * O observador da pasta de retorno da NeoGrid, iniciado com a aplicação: um arquivo XML deixado na pasta da
 * configuração ats.neogrid.pastaRetorno é gravado como retorno e sai da pasta.
 */
public class RetornoPastaNeoGridWebTest extends WebTestBase {

	@Test
	public void arquivoDaPastaViraRetorno() throws Exception {
		File pasta = new File(System.getProperty("ats.neogrid.pastaRetorno", System.getProperty("user.dir") + "/target/neogrid/retorno"));
		pasta.mkdirs();
		String marca = "retorno" + System.nanoTime();
		File arquivo = new File(pasta, marca + ".xml");
		Files.write(arquivo.toPath(), ("<" + marca + "/>").getBytes(StandardCharsets.UTF_8));
		for (int i = 0; i < 600 && arquivo.exists(); i++) {
			Thread.sleep(100);
		}
		assertFalse("O arquivo ficou na pasta.", arquivo.exists());
		Connection conexao = DriverManager.getConnection(System.getProperty("ats.db.url", "jdbc:postgresql://localhost:5432/ats"), "ats", "ats");
		try {
			PreparedStatement consulta = conexao.prepareStatement("select count(*) from retornoneogrid where conteudo like ?");
			consulta.setString(1, "%" + marca + "%");
			ResultSet linhas = consulta.executeQuery();
			linhas.next();
			assertTrue(linhas.getInt(1) == 1);
		} finally {
			conexao.close();
		}
	}
}
