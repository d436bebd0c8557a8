package com.ats.basico.model.bo.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ats.basico.model.bo.impl.CSOSNBOImpl;
import com.ats.basico.model.bo.impl.EstadoBOImpl;
import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.auxiliar.ComparacaoCstCsosn;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.util.ListaMensagensDetalhada;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Regras fiscais dos cadastros básicos: a combinação de CST e CSOSN de itens do Simples Nacional
 * e a inscrição estadual por UF, pelos BOs do próprio código.
 */
public class CstCsosnSimplesNacionalTest {

	private final CSOSNBOImpl<CSOSN> csosnBO = new CSOSNBOImpl<CSOSN>();

	@Test
	public void agrupaItensPorRegraVioladaDoSimples() {
		ComparacaoCstCsosn<String> correto = item("0000", "0101", "100", "18");
		ComparacaoCstCsosn<String> cst40Com101 = item("0040", "0101", "100", "18");
		ComparacaoCstCsosn<String> cst40ComBase = item("0040", "0102", "100", "0");
		ComparacaoCstCsosn<String> semCst = item(null, "0102", "100", "0");

		List<ChaveValor<String, ListaMensagensDetalhada<ComparacaoCstCsosn<String>>>> problemas = csosnBO
				.validaCstCsosnSimples(Arrays.asList(correto, cst40Com101, cst40ComBase, semCst));

		List<String> regras = new ArrayList<String>();
		for (ChaveValor<String, ListaMensagensDetalhada<ComparacaoCstCsosn<String>>> problema : problemas) {
			regras.add(problema.getChave());
		}
		// 101 pede CST 00 ou 20; 102 com CST 40 não pode ter base nem alíquota. O item sem CST não
		// é conferido e o correto não aparece.
		assertEquals(Arrays.asList("101_not00", "102_40"), regras);
		assertArrayEquals(new Object[] { cst40Com101 }, problemas.get(0).getValor().getCausas());
		assertArrayEquals(new Object[] { cst40ComBase }, problemas.get(1).getValor().getCausas());
	}

	@Test
	public void converteCsosnEmCstPelasRegrasDoArquivo() {
		// A origem (primeiro dígito de um CSOSN de quatro) vai na frente do CST.
		assertEquals("060", csosnBO.converteParaCST("500", BigDecimal.ZERO, BigDecimal.ZERO));
		assertEquals("141", csosnBO.converteParaCST("1400", BigDecimal.ZERO, BigDecimal.ZERO));
		assertEquals("0101", csosnBO.converteParaCSOSN("020", new BigDecimal("50"), new BigDecimal("18")));
		assertNull(csosnBO.converteParaCST("999", BigDecimal.ZERO, BigDecimal.ZERO));
	}

	@Test
	public void confereInscricaoEstadualPelaUf() {
		EstadoBOImpl<Estado> estadoBO = new EstadoBOImpl<Estado>();

		assertTrue(estadoBO.inscricaoEstadualValida("SP", "110.042.490.114"));
		assertFalse(estadoBO.inscricaoEstadualValida("SP", "110.042.490.115"));
		assertTrue(estadoBO.inscricaoEstadualValida("MG", "0623079040081"));
		assertFalse(estadoBO.inscricaoEstadualValida("RS", ""));
		assertTrue(estadoBO.inscricaoEstadualValida("PR", "isento"));
		// Em TO, o número de nove dígitos ganha "02" antes da conferência.
		assertTrue(estadoBO.inscricaoEstadualValida("TO", "290227836"));
		// UF sem validador: nem válida nem inválida.
		assertNull(estadoBO.inscricaoEstadualValida("XX", "123"));
	}

	private static ComparacaoCstCsosn<String> item(String cst, String csosn, String base, String aliquota) {
		ComparacaoCstCsosn<String> comparacao = new ComparacaoCstCsosn<String>();
		if (cst != null) {
			comparacao.setCst(new CST());
			comparacao.getCst().setCodigoCST(cst);
		}
		comparacao.setCsosn(new CSOSN());
		comparacao.getCsosn().setCodigoCSOSN(csosn);
		comparacao.setBaseIcms(new BigDecimal(base));
		comparacao.setAliquotaIcms(new BigDecimal(aliquota));
		return comparacao;
	}
}
