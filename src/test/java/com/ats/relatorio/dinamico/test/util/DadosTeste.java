/*
 * Builds fixture objects for the report tests. These are an in-memory layout with ten fields and
 * their groupings, optional super titles for it, a parameter map and 200 rows of synthetic data
 * matching that layout, plus a report definition with seven fields that can be persisted. The
 * layout and the parameter map both embed logo bytes read from a fixed disk path. Those methods
 * therefore throw RuntimeException when that file cannot be read. geraSuperTitulos,
 * geraParametrosTeste and geraDadosTeste take a layout that has already been built, and
 * geraDadosTeste sizes every row from that layout's field list.
 */
package com.ats.relatorio.dinamico.test.util;

import com.ats.framework.util.enumeration.AlinhamentoHorizontal;
import com.ats.relatorio.dinamico.AgrupamentoCampos;
import com.ats.relatorio.dinamico.CampoLayout;
import com.ats.relatorio.dinamico.Layout;
import com.ats.relatorio.dinamico.impl.AgrupamentoCamposImpl;
import com.ats.relatorio.dinamico.impl.CampoLayoutImpl;
import com.ats.relatorio.dinamico.impl.FonteLayoutImpl;
import com.ats.relatorio.dinamico.impl.LayoutImpl;
import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.dinamico.impl.SuperTituloCampoLayoutImpl;
import com.ats.relatorio.model.pojo.AtributoTexto;
import com.ats.relatorio.model.pojo.CampoRelatorio;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.model.pojo.enumeration.TipoCampo;
import com.ats.relatorio.util.CampoUtil;

import java.awt.Image;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.util.JRImageLoader;

public class DadosTeste {

	public static Layout geraDadosLayout() {
		LayoutImpl lay = new LayoutImpl();
		// Reads C:/Temp/img_logo.jpg through carregaLogotipo, so building the layout fails when
		// that file is absent.
		lay.setImagem(carregaLogotipo());
		lay.setDataHora("31/03/2006 09:55:16"); //$NON-NLS-1$
		lay.setNomeEmpresa("EMPRESA TESTE"); //$NON-NLS-1$
		lay.setNomeSoftware("JResulth alpha 0.01");  //$NON-NLS-1$
		lay.setNomeUsuario("ZEDASILVA"); //$NON-NLS-1$
		lay.setTituloSuperior("Listagem de Contas Caixa"); //$NON-NLS-1$
		lay.setTituloCentral("Período de 01/01/1900 a 31/12/2999"); //$NON-NLS-1$
		lay.setTituloInferior("Analítico"); //$NON-NLS-1$
		lay.setPaisagem(true);
		FonteLayoutImpl fonte = new FonteLayoutImpl("Lucida Console", "Helvetica", 12);  //$NON-NLS-1$//$NON-NLS-2$
		fonte.setItalico(true);
		fonte.setNegrito(true);
		fonte.setSublinhado(true);
		lay.setFonteCabecalho(fonte);
		// A new font object is created for the detail section, so changing the detail font leaves
		// the header font's italic, bold and underline settings untouched.
		fonte = new FonteLayoutImpl("Times New Roman", "Helvetica", 12); //$NON-NLS-1$ //$NON-NLS-2$
		lay.setFonteDetalhe(fonte);
		// Adds fields with ids 0 to 7. Ids 0 to 4 get grouping level 1, and ids 5 to 7 keep the
		// default level.
		for(int i = 0; i != 8; i++) {
			CampoLayoutImpl c = new CampoLayoutImpl();
			c.setId(i);
			if (i < 5) {
				c.setNivelAgrupamento(1);
			}
			c.setTitulo("titulo" + i); //$NON-NLS-1$
			// Width is (i % 4) * 3 + 3, giving 3, 6, 9, 12, 3, 6, 9, 12. For example, i = 3 gives
			// 3 * 3 + 3 = 12.
			c.setTamanho(i % 4 * 3 + 3);
			// Only ids 0 and 4 get a Count total, since they are the only i below 8 with i % 4 ==
			// 0.
			if ((i % 4) == 0) c.setTotalizacao("Count"); //$NON-NLS-1$
			c.setMascaraSumario(""); //$NON-NLS-1$
			lay.addCampo(c);
		}
		CampoLayoutImpl c = new CampoLayoutImpl();
		c.setId(8);
		// Ids 8 and 9 reuse the titles of ids 6 and 7, so the layout ends with ten fields but only
		// eight distinct titles.
		c.setTitulo("titulo6"); //$NON-NLS-1$
		c.setTamanho(10);
		c.setTipo(TipoCampo.DATA);
		c.setTotalizacao("Count"); //$NON-NLS-1$
		c.setMascaraSumario(""); //$NON-NLS-1$
		lay.addCampo(c);
		c = new CampoLayoutImpl();
		c.setId(9);
		c.setTitulo("titulo7"); //$NON-NLS-1$
		c.setTamanho(8);
		c.setTipo(TipoCampo.NUMERICO);
		c.setAlinhamento("Right"); //$NON-NLS-1$
		c.setTotalizacao("Sum"); //$NON-NLS-1$
		c.setMascaraSumario(""); //$NON-NLS-1$
		lay.addCampo(c);
		// Groupings are derived from the complete field list, so this must run after every
		// addCampo call.
		lay.setAgrupamentos(CampoUtil.montaAgrupamentos(lay.getCampos()));
		return lay;
	}
	
	/**
	 * For each level-0 grouping, replaces its super-title list with two super titles, each
	 * spanning two consecutive fields. The first spans fields one and two of that grouping and the
	 * second spans fields three and four. A level-0 grouping with fewer than four fields makes
	 * itCampos.next throw NoSuchElementException. The casts require the LayoutImpl and
	 * AgrupamentoCamposImpl implementations.
	 */
	public static void geraSuperTitulos(Layout layout) {
		LayoutImpl lay = (LayoutImpl) layout;
		for (AgrupamentoCampos ag : lay.getAgrupamentos()) {
			if (ag.getNivel().equals(0)) {
				AgrupamentoCamposImpl agrupamento = (AgrupamentoCamposImpl) ag;
				agrupamento.setSuperTitulos(new ArrayList<>());
				Iterator<CampoLayout> itCampos = ag.getCampos().iterator();
				for (int i = 1; i != 3; i++) {
					SuperTituloCampoLayoutImpl superTitulo = new SuperTituloCampoLayoutImpl();
					superTitulo.setTitulo("Supertítulo " + i);  //$NON-NLS-1$
					// Each field is linked to its super title, and the super title records its
					// first and last field, so both directions of the link stay consistent.
					CampoLayoutImpl campo = (CampoLayoutImpl) itCampos.next();
					campo.setSuperTitulo(superTitulo);
					superTitulo.setCampoInicio(campo);
					campo = (CampoLayoutImpl) itCampos.next();
					campo.setSuperTitulo(superTitulo);
					superTitulo.setCampoFinal(campo);
					agrupamento.getSuperTitulos().add(superTitulo);
				}
			}
			
		}
	}
	
	/**
	 * Copies the layout's titles, software, company and timestamp under fixed keys. It adds one
	 * "cabecalhoDetalhe" + id entry per field, so a repeated id would keep only the last title.
	 * The key "imageLogo" holds the logo decoded into an Image.
	 */
	public static Map<String, Object> geraParametrosTeste(Layout lay) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("titleTop", lay.getTituloSuperior()); //$NON-NLS-1$
		map.put("titleMiddle", lay.getTituloCentral()); //$NON-NLS-1$
		map.put("titleBottom", lay.getTituloInferior());  //$NON-NLS-1$
		map.put("software", lay.getNomeSoftware()); //$NON-NLS-1$
		map.put("empresa", lay.getNomeEmpresa()); //$NON-NLS-1$
		map.put("dataHora", lay.getDataHora()); //$NON-NLS-1$
		for (CampoLayout c : lay.getCampos()) {
			map.put("cabecalhoDetalhe" + c.getId(), c.getTitulo()); //$NON-NLS-1$
		}
		Image image;
		try {
			image = JRImageLoader.loadImage(carregaLogotipo());
		} catch (JRException e) {
			// The checked JRException is rethrown unchecked, keeping its message and cause.
			throw new RuntimeException(e.getMessage(), e);
		}
		map.put("imageLogo", image);  //$NON-NLS-1$
		return map;
	}
	
	/**
	 * Returns 200 rows, with one column per layout field in the list's iteration order. Numeric
	 * fields hold i + j as a Double, for example row 3, column 9 gives 12.0. Date fields hold the
	 * current time.
	 */
	public static Collection<Object[]> geraDadosTeste(Layout lay) {
		List<Object[]> arrayRelatorio = new ArrayList<Object[]>();
		for (int i = 0; i != 200; i++) {
			Object[] dados = new Object[lay.getCampos().size()];
			int j = 0;
			for (CampoLayout c : lay.getCampos()) {
				if (TipoCampo.NUMERICO.equals(c.getTipo())) {
					dados[j] = new Double(i+j);
				} else {
					if (TipoCampo.DATA.equals(c.getTipo())) {
						dados[j] = new Date();
					} else {
						// Text values repeat over runs of rows: the divisor is fieldCount + 4 - j.
						// With ten fields, column 0 changes every 14 rows and column 7 every 7
						// rows, so row 27 in column 0 gives "campo0_1…". The divisor stays
						// positive because j is always below fieldCount.
						dados[j] = new StringBuilder("campo").append(c.getId()).append("_") //$NON-NLS-1$ //$NON-NLS-2$
							.append(i / (lay.getCampos().size() + 4 - j)).append("nononononononononononononono").toString(); //$NON-NLS-1$
					}
				}
				j++;
			}
			arrayRelatorio.add(dados);
		}
		return arrayRelatorio;
	}
	
	/**
	 * Builds an unsaved report definition with header and detail fonts, text grid size and seven
	 * fields ordered 1 to 7. Fields 1 and 2 are at grouping level 1 and the rest at level 0.
	 * Fields 3 to 5 take their values from other tables through a key table, a key field and a
	 * relation field.
	 */
	public static Relatorio geraLayoutRelatorio() {
		Relatorio rel = new Relatorio();
		rel.setAltura(792);
		rel.setLargura(595);
		AtributoTexto fonte = new AtributoTexto();
		fonte.setNomeFonte("Arial"); //$NON-NLS-1$
		fonte.setNomeFontePdf("Helvetica"); //$NON-NLS-1$
		fonte.setTamanho(12);
		fonte.setItalico(true);
		fonte.setNegrito(true);
		fonte.setSublinhado(true);
		rel.setAtributoCabecalho(fonte);		
		fonte = new AtributoTexto();
		fonte.setNomeFonte("Times New Roman"); //$NON-NLS-1$
		fonte.setNomeFontePdf("Helvetica"); //$NON-NLS-1$
		fonte.setTamanho(12);
		rel.setAtributoDetalhe(fonte);
		rel.setColunasTexto(160);
		rel.setLinhasTexto(66);
		rel.setNome("Teste"); //$NON-NLS-1$
		rel.setTitulo("Título teste"); //$NON-NLS-1$
		rel.setTitulo2("Título teste2"); //$NON-NLS-1$
		
		List<CampoRelatorio> campos = new ArrayList<CampoRelatorio>();
		CampoRelatorio campo = new CampoRelatorio();
		campo.setOrdem(1);
		campo.setNivelAgrupamento(1);
		campo.setTitulo("Usuário"); //$NON-NLS-1$
		campo.setTamanhoCampo(10);
		campo.setNomeTabela("Usuario"); //$NON-NLS-1$
		campo.setNomeCampo("login"); //$NON-NLS-1$
		campos.add(campo);
		campo = new CampoRelatorio();
		campo.setOrdem(2);
		campo.setNivelAgrupamento(1);
		campo.setTitulo("Perfil"); //$NON-NLS-1$
		campo.setTamanhoCampo(10);
		campo.setNomeTabela("Usuario"); //$NON-NLS-1$
		campo.setNomeCampo("perfil.descricao"); //$NON-NLS-1$
		campos.add(campo);
		campo = new CampoRelatorio();
		campo.setOrdem(3);
		campo.setNivelAgrupamento(0);
		campo.setTitulo("Perfil2"); //$NON-NLS-1$
		campo.setTamanhoCampo(6);
		campo.setNomeTabela("PerfilAcesso"); //$NON-NLS-1$
		campo.setNomeTabelaChave("Usuario"); //$NON-NLS-1$
		campo.setNomeCampoChave("perfil.id"); //$NON-NLS-1$
		campo.setNomeCampoRelacao("id"); //$NON-NLS-1$
		campo.setNomeCampo("descricao"); //$NON-NLS-1$
		campos.add(campo);
		campo = new CampoRelatorio();
		campo.setOrdem(4);
		campo.setNivelAgrupamento(0);
		campo.setTitulo("Perfil3"); //$NON-NLS-1$
		campo.setTamanhoCampo(6);
		campo.setNomeTabela("PerfilAcesso"); //$NON-NLS-1$
		campo.setNomeTabelaChave("PerfilAcesso"); //$NON-NLS-1$
		campo.setNomeCampoChave("id"); //$NON-NLS-1$
		campo.setNomeCampoRelacao("id"); //$NON-NLS-1$
		campo.setNomeCampo("descricao"); //$NON-NLS-1$
		campos.add(campo);
		campo = new CampoRelatorio();
		campo.setOrdem(5);
		campo.setNivelAgrupamento(0);
		campo.setTitulo("View"); //$NON-NLS-1$
		campo.setTamanhoCampo(10);
		campo.setNomeTabela("Permissao"); //$NON-NLS-1$
		campo.setNomeTabelaChave("Usuario"); //$NON-NLS-1$
		campo.setNomeCampoChave(""); //$NON-NLS-1$
		campo.setNomeCampoRelacao("acesso"); //$NON-NLS-1$
		campo.setNomeCampo("view.nomeView"); //$NON-NLS-1$
		campo.setTotalizar(true);
		campos.add(campo);
		campo = new CampoRelatorio();
		campo.setOrdem(6);
		campo.setNivelAgrupamento(0);
		campo.setTitulo("Id"); //$NON-NLS-1$
		campo.setTamanhoCampo(6);
		campo.setNomeTabela("Usuario"); //$NON-NLS-1$
		campo.setNomeCampo("id"); //$NON-NLS-1$
		campo.setTotalizar(true);
		// The numeric Id field is right-aligned with a thousands-and-three-decimals mask, and like
		// field 5 it is marked for totalling.
		campo.setTipoCampo(TipoCampo.NUMERICO);
		campo.setAlinhamento(AlinhamentoHorizontal.DIREITA);
		campo.setMascara("#,###,##0.000"); //$NON-NLS-1$
		campos.add(campo);
		campo = new CampoRelatorio();
		campo.setOrdem(7);
		campo.setNivelAgrupamento(0);
		campo.setTitulo("Versão"); //$NON-NLS-1$
		campo.setTamanhoCampo(10);
		campo.setNomeTabela("Usuario"); //$NON-NLS-1$
		campo.setNomeCampo("version"); //$NON-NLS-1$
		campo.setTipoCampo(TipoCampo.DATA);
		campo.setMascara("dd/MM/yyyy"); //$NON-NLS-1$
		campos.add(campo);
		rel.setCampos(campos);
		return rel;
	}
	
	/**
	 * Reads the whole file into an array sized from File.length with a single read call. Any
	 * failure, such as a missing file raising FileNotFoundException, is rethrown as a
	 * RuntimeException.
	 */
	public static byte[] carregaLogotipo() {
		try {
			File arqImagem = new File("C:/Temp/img_logo.jpg"); //$NON-NLS-1$
			byte[] dados = new byte[(int) arqImagem.length()];
			try (InputStream is = new FileInputStream(arqImagem)) {
				is.read(dados);
			}
			return dados;
		} catch (Throwable e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}
	
	/**
	 * Returns extra print options with only the print date and time flag switched on.
	 */
	public static OpcaoAdicional geraOpcoesAdicionais() {
		OpcaoAdicional opcoes = new OpcaoAdicional();
		opcoes.setImprimeDataHoraImpressao(true);
		return opcoes;
	}
	
}
