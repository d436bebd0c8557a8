package com.ats.sintegra.facade.test;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Telefone;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.sintegra.facade.GeracaoSintegraFacade;
import com.ats.sintegra.model.pojo.enumeration.TipoFinalidadeSintegra;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;

import java.io.StringWriter;

/** O arquivo do Sintegra da filial 001, como a aplicação o gera: abre com os registros 10 (com a inscrição estadual da filial) e 11 e fecha com o 90. */
public class GeracaoSintegraFacadeIntegrationTest extends BaseTestCase {

	@SuppressWarnings("unchecked")
	public void testGeraArquivoDaFilial() {
		Filial filial = ((SimpleLookupFacade<Filial>) applicationContext.getBean("filialLookup")).lookupPorChave("001");
		((Juridica) filial.getTipoPessoa()).setInscricaoEstadual("7654321098");
		SintegraFilter filtro = new SintegraFilter();
		filtro.setFilial(filial);
		filtro.setPeriodo(new Periodo(DateUtil.getDataAtual(), DateUtil.getDataAtual()));
		filtro.setContato("Contato do teste");
		Telefone telefone = new Telefone();
		telefone.setFone("1133334444");
		filtro.setTelefone(telefone);
		filtro.setFinalidade(TipoFinalidadeSintegra.NORMAL);
		StringWriter saida = new StringWriter();
		ListaMensagens mensagens = new ListaMensagens();

		((GeracaoSintegraFacade) applicationContext.getBean("geracaoSintegraFacade")).geraSintegra(filtro, mensagens, saida);

		String[] linhas = saida.toString().split("\r?\n");
		System.out.println("SINTEGRA " + mensagens + ":\n" + saida);
		assertTrue(linhas[0], linhas[0].startsWith("10") && linhas[0].contains("7654321098"));
		assertTrue(linhas[1], linhas[1].startsWith("11"));
		assertTrue(linhas[linhas.length - 1], linhas[linhas.length - 1].startsWith("90"));
	}
}
