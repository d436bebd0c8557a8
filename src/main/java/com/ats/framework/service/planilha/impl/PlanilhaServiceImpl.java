package com.ats.framework.service.planilha.impl;

import com.ats.framework.exception.PlanilhaException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.service.planilha.CelulaPlanilha;
import com.ats.framework.service.planilha.GuiaPlanilha;
import com.ats.framework.service.planilha.Planilha;
import com.ats.framework.service.planilha.PlanilhaService;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFFormulaEvaluator;
import org.apache.poi.hssf.usermodel.HSSFPalette;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.CellValue;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * Implementação do serviço {@link PlanilhaService}.
 */

public class PlanilhaServiceImpl implements PlanilhaService<Planilha> {

	/** Logger da classe. */
	private static final Logger logger = Logger.getLogger(PlanilhaServiceImpl.class);

	/** {@inheritDoc} */
	public CelulaPlanilha[][] listaCelulas(Planilha planilha, String nomeGuia) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em listaCelulas(").append(planilha).append(", ").append(nomeGuia).append(")").toString());
		}

		for (GuiaPlanilha guia : planilha.getGuias()) {
			if (nomeGuia.equals(guia.getNome())) {
				return guia.getCelulas();
			}
		}

		// Names are compared case-sensitively, and the first matching tab wins. A missing tab
		// raises ValidationException rather than returning null.
		throw new ValidationException(new StringBuilder("A planilha não possui nenhuma guia chamada \"").append(nomeGuia).append("\". Verifique a guia selecionada e tente novamente.").toString());
	}

	/** {@inheritDoc} */
	public String[][] matrizStrings(Planilha planilha, String nomeGuia) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em matrizStrings(").append(planilha).append(", ").append(nomeGuia).append(")").toString());
		}

		CelulaPlanilha[][] celulas = listaCelulas(planilha, nomeGuia);
		// Null only when the matched tab itself holds a null matrix.
		if (celulas == null) { return null; }

		String[][] matriz = new String[celulas.length][];
		for (int i = 0; i != celulas.length; i++) {
			CelulaPlanilha linhaCel[] = celulas[i];
			int celulasLinha = 0;
			if (linhaCel != null) {
				celulasLinha = linhaCel.length;
				// Trailing cells whose text is null are dropped from each row. Blank cells hold ""
				// and are kept. A null row becomes an empty array.
				while (celulasLinha != 0 && linhaCel[celulasLinha - 1] != null && linhaCel[celulasLinha - 1].getTexto() == null) {
					celulasLinha--;
				}
			}
			String[] linhaStr = new String[celulasLinha];
			for (int j = 0; j != celulasLinha; j++) {
				linhaStr[j] = linhaCel[j].getTexto();
			}
			matriz[i] = linhaStr;
		}
		return matriz;
	}

	/** {@inheritDoc} */
	public Collection<String> listaGuiasDisponiveis(Planilha planilha) {
		if (logger.isDebugEnabled()) { logger.debug(new StringBuilder("Entrando em listaGuiasDisponiveis(").append(planilha).append(")").toString()); }

		Collection<String> lista = new ArrayList<String>();
		for (GuiaPlanilha guia : planilha.getGuias()) {
			lista.add(guia.getNome());
		}
		return lista;
	}

	/**
	 * Carrega uma planilha no formato XLS.
	 * 
	 * @param in Stream de dados do arquivo a ser carregado.
	 * @return Planilha carregada.
	 */
	public Planilha carregaPlanilhaXLS(InputStream in) {
		if (logger.isDebugEnabled()) { logger.debug(new StringBuilder("Entrando em carregaPlanilhaXLS(").append(in).append(")").toString()); }

		PlanilhaImpl planilha = new PlanilhaImpl();
		planilha.setGuias(new ArrayList<GuiaPlanilha>());

		HSSFWorkbook wb = getWorkbook(in);
		// Tabs are added in workbook order, so index positions match the file.
		for (int numGuia = 0; numGuia != wb.getNumberOfSheets(); numGuia++) {

			HSSFSheet sh = wb.getSheetAt(numGuia);
			GuiaPlanilhaImpl guia = new GuiaPlanilhaImpl();
			guia.setNome(wb.getSheetName(numGuia));
			CelulaPlanilha[][] matriz = montaCelulas(wb, sh);
			guia.setCelulas(matriz);
			planilha.getGuias().add(guia);
		}

		return planilha;
	}

	/**
	 * Monta a matriz de células da planilha. Reconhece também o agrupamento de células. O tratamento de células em grupo funciona dessa forma:
	 * <ul>
	 * <li>Caso a célula seja pertencente a um agrupamento e não é a principal, esse método irá definir a célula principal do agrupamento.</li>
	 * <li>Caso seja uma célula principal de um agrupamento, o número de linhas e colunas do agrupamento será definido.</li>
	 * </ul>
	 * 
	 * @param wb
	 *            Pasta de trabalho original (para avaliação de fórmulas).
	 * @param sh
	 *            Planilha original.
	 */
	protected CelulaPlanilha[][] montaCelulas(HSSFWorkbook wb, HSSFSheet sh) {
		// One evaluator is shared by all cells of the sheet.
		HSSFFormulaEvaluator evaluator = new HSSFFormulaEvaluator(wb);
		HSSFPalette palette = wb.getCustomPalette();
		// getLastRowNum is 0-based: a last row of 9 gives 10 rows. Rows missing from the sheet
		// stay null in the matrix.
		int numLinhas = sh.getLastRowNum() + 1;
		CelulaPlanilha[][] matriz = new CelulaPlanilha[numLinhas][];

		for (int i = 0; i != numLinhas; i++) {
			HSSFRow linha = sh.getRow(i);
			if (linha != null) {

				int larguraLinha = Math.max(linha.getLastCellNum(), 0);
				CelulaPlanilha[] celulasLinha = new CelulaPlanilha[larguraLinha];

				for (int j = 0; j != larguraLinha; j++) {

					HSSFCell celulaPlanilha = linha.getCell(j);
					CelulaPlanilhaImpl celula = montaCelula(i, j, wb, evaluator, palette, celulaPlanilha);
					celulasLinha[j] = celula;
				}
				matriz[i] = celulasLinha;
			}
		}

		// Merges are applied after the whole matrix exists, because a region can span rows that
		// are built later.
		preencheAgrupamentos(matriz, sh);

		return matriz;
	}

	/**
	 * Preenche informações de agrupameto de células. Para cada agrupamento de células, a primeira célula (célula principal) terá o tamanho (linhas e colunas) do seu agrupamento e as demais células terão a referência para a célula principal.
	 * 
	 * @param matriz Matriz de células processadas sem o agrupamento.
	 * @param sh Planilha original com as informações de células em agrupamento.
	 */
	protected void preencheAgrupamentos(CelulaPlanilha[][] matriz, HSSFSheet sh) {
		int numAgrupamentos = sh.getNumMergedRegions();
		for (int i = 0; i != numAgrupamentos; i++) {
			CellRangeAddress range = sh.getMergedRegion(i);
			// Bounds are inclusive: rows 2 to 4 give 3 rows.
			int numLinhas = range.getLastRow() - range.getFirstRow() + 1;
			int numColunas = range.getLastColumn() - range.getFirstColumn() + 1;
			// A region is applied only if its top-left cell lies inside the matrix. Cells of the
			// region outside the matrix are skipped.
			if (this.existeCelula(matriz, range.getFirstRow(), range.getFirstColumn())) {
				CelulaPlanilha celulaPrincipal = matriz[range.getFirstRow()][range.getFirstColumn()];
				celulaPrincipal.setNumLinhas(numLinhas);
				celulaPrincipal.setNumColunas(numColunas);
				for (int lin = range.getFirstRow(); lin <= range.getLastRow(); lin++) {
					for (int col = range.getFirstColumn(); col <= range.getLastColumn(); col++) {
						if (this.existeCelula(matriz, lin, col)) {
							CelulaPlanilha celula = matriz[lin][col];
							// The principal cell never points to itself as its group.
							if (celula != celulaPrincipal) {
								celula.setCelulaGrupo(celulaPrincipal);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Verifica se a posição indicada existe na matriz de células.
	 */
	protected boolean existeCelula(CelulaPlanilha[][] matriz, int lin, int col) {
		// Only the upper bounds are checked. Callers pass non-negative indices taken from merged
		// regions.
		if (lin < matriz.length && matriz[lin] != null) {
			if (col < matriz[lin].length) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Agrupa as células vazias de uma linha à célula preenchida anterior (ou ao agrupamento dela).
	 * @param matriz Matriz de células com dados.
	 */
	protected void agrupaCelulasEmBranco(CelulaPlanilha[][] matriz){
		for(int i = 0; i != matriz.length; i++){
			CelulaPlanilha[] linha = matriz[i];
			if( linha != null && linha.length > 1 ){
				// Starts at 1 because the first cell has no neighbor on its left. Going left to
				// right, a blank cell joined to a group passes that same group on to the next
				// blank through getCelulaGrupo.
				for( int j = 1; j != linha.length; j++ ){
					CelulaPlanilha celula = linha[j];
					// A null text is always grouped. An empty text is grouped only if the cell is
					// not already inside a merged region.
					if( celula.getTexto() == null
						|| ("".equals(celula.getTexto()) && celula.getCelulaGrupo() == null)){
						CelulaPlanilha anterior = linha[j-1];
						CelulaPlanilha grupo = anterior.getCelulaGrupo();
						if( grupo == null ){
							grupo = anterior;
						}
						if( grupo.getTexto() != null && !"".equals(grupo.getTexto())){
							// Widens the group to reach this cell, and only ever grows it.
							// Example: group at column 2 and a blank at column 5 give 4 columns.
							int numColunas = celula.getColuna() - grupo.getColuna() + 1;
							if( numColunas > grupo.getNumColunas() ){
								grupo.setNumColunas(numColunas);
							}
							celula.setCelulaGrupo(grupo);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Rotina que extrai os dados da planilha para a célula.
	 */
	protected CelulaPlanilhaImpl montaCelula(int linha, int coluna, HSSFWorkbook wb, HSSFFormulaEvaluator evaluator, HSSFPalette palette, HSSFCell celulaPlanilha) {
		CelulaPlanilhaImpl celula = new CelulaPlanilhaImpl();
		celula.setLinha(linha);
		celula.setColuna(coluna);
		celula.setNumLinhas(1);
		celula.setNumColunas(1);

		if (celulaPlanilha != null) {
			preencheTextoCelula(evaluator, celulaPlanilha, celula);
			preencheCorCelula(celula, wb, palette, celulaPlanilha);
			preencheAlinhamentoCelula(celulaPlanilha, celula);
		} else {
			// A missing cell gets white background and black text, and its text and alignment are
			// not set.
			celula.setCorFundo(new CorPlanilhaImpl(255, 255, 255));
			celula.setCorTexto(new CorPlanilhaImpl(0, 0, 0));
		}

		return celula;
	}

	/**
	 * Preenche o alinhamento da célula.
	 */
	protected void preencheAlinhamentoCelula(HSSFCell celulaPlanilha, CelulaPlanilhaImpl celula) {
		switch (celulaPlanilha.getCellStyle().getAlignment()) {
			case HSSFCellStyle.ALIGN_CENTER:
			case HSSFCellStyle.ALIGN_CENTER_SELECTION:
				celula.setAlinhamento(AlinhamentoPlanilha.CENTRO);
				break;

			case HSSFCellStyle.ALIGN_JUSTIFY:
			case HSSFCellStyle.ALIGN_FILL:
				celula.setAlinhamento(AlinhamentoPlanilha.JUSTIFICA);
				break;

			case HSSFCellStyle.ALIGN_LEFT:
				celula.setAlinhamento(AlinhamentoPlanilha.ESQUERDA);
				break;

			case HSSFCellStyle.ALIGN_RIGHT:
				celula.setAlinhamento(AlinhamentoPlanilha.DIREITA);
				break;

			default:
				// General alignment: numeric cells go right, everything else goes left. Formula
				// cells report FORMULA here, so they go left.
				if (celulaPlanilha.getCellType() == HSSFCell.CELL_TYPE_NUMERIC) {
					celula.setAlinhamento(AlinhamentoPlanilha.DIREITA);
				} else {
					celula.setAlinhamento(AlinhamentoPlanilha.ESQUERDA);
				}
		}
	}

	/**
	 * Preenche o texto formatado da célula original.
	 */
	protected void preencheTextoCelula(HSSFFormulaEvaluator evaluator, HSSFCell celulaPlanilha, CelulaPlanilhaImpl celula) {
		int tipoCelula = celulaPlanilha.getCellType();

		if (tipoCelula == HSSFCell.CELL_TYPE_FORMULA) {
			// Tenta calcular o valor da fórmula da célula
			try {
				// Evaluation failures are only logged. The cell keeps whatever result it already
				// had.
				evaluator.evaluateFormulaCell(celulaPlanilha);
			} catch (Exception e) {
				logger.warn(new StringBuilder("Erro na fórmula da célula [").append(celulaPlanilha.getRowIndex()).append(", ").append(celulaPlanilha.getColumnIndex()).append("] = ").append(celulaPlanilha.getCellFormula()).append(" : ").append(e.getMessage()).toString());
				if (logger.isDebugEnabled()) { logger.debug(e); }
			}

			// Recupera o resultado armazenado mesmo que o cálculo tenha dado erro
			tipoCelula = celulaPlanilha.getCachedFormulaResultType();
		}

		switch (tipoCelula) {
			case HSSFCell.CELL_TYPE_NUMERIC:
				double valorNumerico = celulaPlanilha.getNumericCellValue();
				String formato = celulaPlanilha.getCellStyle().getDataFormatString();
				if (HSSFDateUtil.isCellDateFormatted(celulaPlanilha)) {
					Date data = HSSFDateUtil.getJavaDate(valorNumerico);
					// ... corrige formatos de hora indicados com o formato de meses, pois o java entende que é minuto o m minúsculo
					int posHora = formato.indexOf('h');
					if (posHora == -1) {
						formato = formato.replace('m', 'M');
					} else {
						String formato1 = formato.substring(0, posHora);
						String formato2 = formato.substring(posHora);
						formato = formato1.replace('m', 'M') + formato2;
					}
					formato = formato.replace("AM/PM", "a");
					SimpleDateFormat formatador = new SimpleDateFormat(formato);
					String formatado = formatador.format(data);
					celula.setTexto(formatado);
				} else
					if ("General".equals(formato)) {
						formataNumeroSimples(celula, valorNumerico);
					} else { // Tenta formatar o número com os dados recebidos
						try {
							// Ajusta a formatação vinda do Excel pra outra que o java entenda
							formato = formato.replace("_", " ").replace("(", "").replace(")", "");
							NumberFormat formatador = new DecimalFormat(formato);
							String formatado = formatador.format(valorNumerico);
							celula.setTexto(formatado);
						} catch (Exception e) {
							formataNumeroSimples(celula, valorNumerico);
						}
					}
				// The numeric value is stored whichever formatting path produced the text.
				celula.setValorNumerico(valorNumerico);
				break;

			case HSSFCell.CELL_TYPE_STRING:
				celula.setTexto(celulaPlanilha.getRichStringCellValue().getString());
				break;

			case HSSFCell.CELL_TYPE_FORMULA:
				calculaFormula(evaluator, celulaPlanilha, celula);
				break;

			case HSSFCell.CELL_TYPE_BLANK:
				celula.setTexto("");
				break;

			case HSSFCell.CELL_TYPE_BOOLEAN:
				if (celulaPlanilha.getBooleanCellValue()) {
					// Booleans become "Sim" or "Não", with numeric value 1 or 0.
					celula.setTexto("Sim");
					celula.setValorNumerico(1);
				} else {
					celula.setTexto("Não");
					celula.setValorNumerico(0);
				}
				break;

			case HSSFCell.CELL_TYPE_ERROR:
				celula.setTexto("** ERRO **");
				break;

			default:
				celula.setTexto(celulaPlanilha.toString());
				break;
		}
	}

	/**
	 * Calcula o resultado da fórmula e atualiza o texto da célula com o resultado.
	 */
	protected void calculaFormula(HSSFFormulaEvaluator evaluator, HSSFCell celulaPlanilha, CelulaPlanilhaImpl celula) {
		try {
			CellValue valor = evaluator.evaluate(celulaPlanilha);
			celula.setTexto(valor.formatAsString());
			switch (valor.getCellType()) {
				case ( HSSFCell.CELL_TYPE_NUMERIC):
						celula.setValorNumerico(valor.getNumberValue());
						break;
	
					case ( HSSFCell.CELL_TYPE_BOOLEAN):
						celula.setValorNumerico(valor.getBooleanValue() ? 1 : 0);
						break;
	
					default:
						break;
			}
		} catch (Exception e) {
			logger.warn(new StringBuilder("Erro na fórmula da célula [").append(celulaPlanilha.getRowIndex()).append(", ").append(celulaPlanilha.getColumnIndex()).append("]").toString(), e);
			// On failure, the numeric value is left unset and only this marker text is stored.
			celula.setTexto("** ERRO Fórmula **");
		}
	}

	/**
	 * Formata o número de maneira simples, sem casas decimais quando o valor for inteiro.
	 */
	protected void formataNumeroSimples(CelulaPlanilhaImpl celula, double valorNumerico) {
		// A value is printed as an integer only when the long cast is exact: 3.0 gives "3" and 2.5
		// gives "2.5". Values beyond the long range fail this check and use Double.toString, so
		// 1e20 gives "1.0E20".
		if ((long) valorNumerico != valorNumerico) {
			celula.setTexto(Double.toString(valorNumerico));
		} else {
			celula.setTexto(Long.toString((long) valorNumerico));
		}
	}

	/**
	 * Método auxiliar que preenche os dados com relação à cor da celula.
	 */
	protected void preencheCorCelula(CelulaPlanilhaImpl celula, HSSFWorkbook wb, HSSFPalette palette, HSSFCell celulaPlanilha) {
		HSSFColor corTexto = palette.getColor(celulaPlanilha.getCellStyle().getFont(wb).getColor());
		HSSFColor corFundo = null;

		// With a solid fill, the visible color is the foreground color. Otherwise the background
		// color index is used.
		if (celulaPlanilha.getCellStyle().getFillPattern() == HSSFCellStyle.SOLID_FOREGROUND) {
			corFundo = palette.getColor(celulaPlanilha.getCellStyle().getFillForegroundColor());
		} else {
			corFundo = palette.getColor(celulaPlanilha.getCellStyle().getFillBackgroundColor());
		}

		if (corFundo != null) {
			celula.setCorFundo(new CorPlanilhaImpl(corFundo.getTriplet()[0], corFundo.getTriplet()[1], corFundo.getTriplet()[2]));
		} else {
			celula.setCorFundo(CorPlanilhaImpl.criaBranco());
		}

		if (corTexto != null) {
			celula.setCorTexto(new CorPlanilhaImpl(corTexto.getTriplet()[0], corTexto.getTriplet()[1], corTexto.getTriplet()[2]));
		} else {
			celula.setCorTexto(CorPlanilhaImpl.criaPreto());
		}

		if (corFundo != null && celula.getCorTexto().equals(celula.getCorFundo())) {
			// When text and fill colors are equal, each fill component is inverted (~x & 0xff
			// equals 255 - x), so black on black becomes black on (255, 255, 255). This only
			// applies when the palette returned a fill color.
			celula.setCorFundo(new CorPlanilhaImpl(((~corFundo.getTriplet()[0]) & 0xff), ((~corFundo.getTriplet()[1]) & 0xff), ((~corFundo.getTriplet()[2]) & 0xff)));
		}
	}

	/**
	 * Obtém o arquivo da planilha para ser processado.
	 */
	protected HSSFWorkbook getWorkbook(InputStream in) {
		try {
			POIFSFileSystem fs = new POIFSFileSystem(in);
			return new HSSFWorkbook(fs);
		} catch (Exception e) {
			// Any read or parse failure reaches callers as PlanilhaException.
			throw new PlanilhaException(e);
		}
	}
}
