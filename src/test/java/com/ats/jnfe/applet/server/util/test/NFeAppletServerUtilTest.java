/*
 * Checks the SEFAZ service configuration. The map read lazily from the bundled JSON must be
 * non-empty, with every field of every entry filled. Building services for an emitter in MG must
 * also yield a non-empty list, with the SCAN flag both off and on.
 */
package com.ats.jnfe.applet.server.util.test;

import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.jnfe.applet.server.util.NFeAppletServerUtil;
import com.ats.jnfe.pojo.auxiliar.Emitente;
import com.ats.jnfe.pojo.auxiliar.ServicoWeb;
import com.ats.jnfe.pojo.auxiliar.ServicoWebConfig;

import java.util.List;
import java.util.Map;

import org.junit.Assert;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NFeAppletServerUtilTest {

	private static final Logger logger = LoggerFactory.getLogger(NFeAppletServerUtilTest.class);

	@Test
	public void testGetConfigs() {

		// The first call parses `resource/servicosSefaz.json`, and later calls return the same
		// cached map.
		final Map<String, ServicoWebConfig[]> configs = NFeAppletServerUtil.getConfigs();

		Assert.assertNotNull(configs);
		Assert.assertTrue(configs.size() > 0);

		for (Map.Entry<String, ServicoWebConfig[]> entry : configs.entrySet()) {

			logger.debug("{} tem {} configurações.", entry.getKey(), entry.getValue().length);

			for (ServicoWebConfig config : entry.getValue()) {

				// Each field is checked because `criaServicos` copies all of them into
				// `ServicoWeb` without checks of its own.
				Assert.assertNotNull(config.getTpServico());
				Assert.assertNotNull(config.getTpAmb());
				Assert.assertNotNull(config.getVersao());
				Assert.assertNotNull(config.getUri());
				Assert.assertNotNull(config.getSoapHeader());
				Assert.assertNotNull(config.getServicoRemoto());
				Assert.assertNotNull(config.getQualificadorAbreviado());

			}
		}
	}

	@Test
	public void testCriaServicos() {

		// Builds the filial→endereço→cidade→estado chain only to give the emitter the state MG.
		final Estado estado = new Estado();
		estado.setUf("MG");

		final Cidade cidade = new Cidade();
		cidade.setEstado(estado);

		final Endereco endereco = new Endereco();
		endereco.setCidade(cidade);

		final Filial filial = new Filial();
		filial.setEndereco(endereco);

		// MG is not in the SVAN group, so the lookup uses the MG key directly. If that key is
		// absent, `InvalidParameterException` is thrown instead of an empty list.
		List<ServicoWeb> servs = NFeAppletServerUtil.criaServicos(new Emitente(filial), false);

		Assert.assertNotNull(servs);
		Assert.assertTrue(servs.size() > 0);

		// The SCAN flag does not change the lookup key, so this call reads the same MG entry.
		servs = NFeAppletServerUtil.criaServicos(new Emitente(filial), true);

		Assert.assertNotNull(servs);
		Assert.assertTrue(servs.size() > 0);

	}

}
