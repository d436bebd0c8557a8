/*
 * Unit test for CabecalhoDadoOperacaoRelatorioTelefonia. It feeds the service two order items sold
 * with the handset-only operation. It then checks that incluiTodos records them under separate map
 * entries rather than merging them.
 */
package com.ats.venda.service.relatorio.auxiliar.test;

import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.telefonia.enumeration.TipoGrupoTelefonia;
import com.ats.estoque.model.facade.DocumentoEstoqueImportadoFacade;
import com.ats.estoque.model.pojo.DocumentoEstoqueImportado;
import com.ats.estoque.model.pojo.RelacaoSerial;
import com.ats.estoque.model.service.SeriaisService;
import com.ats.telefonia.enumeration.TipoPlano;
import com.ats.telefonia.util.OperacaoTelefoniaUtil;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;
import com.ats.venda.model.decorator.ItemNotaContasReceberDecoratorFactory;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;
import com.ats.venda.service.relatorio.auxiliar.CabecalhoDadoOperacaoRelatorioTelefonia;

import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

public class CabecalhoDadoOperacaoRelatorioTelefoniaTest extends TestCase {

	private CabecalhoDadoOperacaoRelatorioTelefonia service;
	private SeriaisService<RelacaoSerial> seriaisService;
	private DocumentoEstoqueImportadoFacade<DocumentoEstoqueImportado> documentoEstoqueImportado;

	@Override
	protected void setUp() throws Exception {
		// The serial-number service and the imported-document facade are never assigned in this
		// test, so both go to the constructor as null.
		this.service = new CabecalhoDadoOperacaoRelatorioTelefonia(new ItemNotaContasReceberDecoratorFactory(),
				seriaisService, documentoEstoqueImportado);
		super.setUp();
	}

	public void testIncluiTodos() {
		List<PedidoItemTelefonia> listaItens = new ArrayList<PedidoItemTelefonia>();
		PedidoItemTelefonia item1 = new PedidoItemTelefonia();
		item1.setId(1l);

		// Both items share one plan with TipoPlano.NENHUM and one operation whose official code is
		// the handset-only sale code from OperacaoTelefoniaUtil.
		PlanoTelefonia planoSoAparelho = new PlanoTelefonia();
		planoSoAparelho.setId(1l);
		planoSoAparelho.setCodigoOficial("16342");
		planoSoAparelho.setTipoPlano(TipoPlano.NENHUM);

		OperacaoTelefonia operacaoSoAparelho = new OperacaoTelefonia();
		operacaoSoAparelho.setId(1l);
		operacaoSoAparelho.setCodigoOficial(OperacaoTelefoniaUtil.getCodigoOficialVendaSoAparelhos());

		Grupo grupoAparelho = new Grupo();
		grupoAparelho.setId(1l);
		grupoAparelho.setTipoGrupoTelefonia(TipoGrupoTelefonia.CELULAR);
		Item aparelho1 = new Item();
		aparelho1.setId(1l);
		aparelho1.setGrupo(grupoAparelho);

		item1.setPlanoTelefonia(planoSoAparelho);
		item1.setOperacaoTelefonia(operacaoSoAparelho);
		item1.setItem(aparelho1);
		// Both items get empty phone number and contract, leaving the handset (ids 1 and 2, same
		// CELULAR group) as the only field that differs between them.
		item1.setNumeroTelefone("");
		item1.setContrato("");

		listaItens.add(item1);

		PedidoItemTelefonia item2 = new PedidoItemTelefonia();
		item2.setId(2l);
		Item aparelho2 = new Item();
		aparelho2.setId(2l);
		aparelho2.setGrupo(grupoAparelho);
		item2.setPlanoTelefonia(planoSoAparelho);
		item2.setOperacaoTelefonia(operacaoSoAparelho);
		item2.setItem(aparelho2);
		item2.setNumeroTelefone("");
		item2.setContrato("");
		listaItens.add(item2);

		this.service.incluiTodos(listaItens);

		// Passes when the map holds at least two entries, meaning the two handsets were not
		// collapsed into a single receivable line.
		assertTrue(
				"Mais de um aparelho na mesma venda utilizando operação 'venda só aparelhos da operadora' deve gerar duas linhas no contas a receber da operadora. De acordo com este teste unitário, isso não está acontecendo.",
				this.service.getMapa().size() > 1);
	}

}
