package com.ats.relatorio.service.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.JSONConverterService;
import com.ats.relatorio.model.pojo.CoordenadaCampoLayout;
import com.ats.relatorio.model.pojo.CoordenadaCampoPagina;
import com.ats.relatorio.model.pojo.FiltroLayoutAbsoluto;
import com.ats.relatorio.model.pojo.LinhaLayoutAbsoluto;
import com.ats.relatorio.service.LayoutAbsolutoConverterService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implementação do serviço de conversão de layout para o relatório.
 */
public class LayoutAbsolutoConverterServiceImpl implements
		LayoutAbsolutoConverterService {

	/** Padrão para o nome da fonte. */
	private static final Pattern NOME_FONTE = Pattern.compile("^\\s*([^,]+).*$");
	/** Padrão para o peso de fonte negrito. */
	private static final Pattern PADRAO_NEGRITO = Pattern.compile("^\\s*(bold(er)?|[7-9]\\d\\d)");
	/** Padrão para o estilo de fonte itálica. */
	private static final Pattern PADRAO_ITALICO = Pattern.compile("^italic");
	/**
	 * Padrão para o alinhamento.
	 * Possui 2 grupos: primeiro contem o texto que precede o alinhamento. O segundo contem o nome do alinhamento.
	 */
	private static final Pattern PADRAO_ALINHAMENTO = Pattern.compile("^(.*-)?(start|end|left|right|center|justify)$");
	
	/** Serviço de conversão JSON. */
	private JSONConverterService<?> jsonConverterService;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public FiltroLayoutAbsoluto converte(String json) {
		Collection<CoordenadaCampoPagina> coordOrigem = carregaCoordenadas(json);
		Collection<CoordenadaCampoLayout> coordenadas = traduzCoordenadas(coordOrigem);
		// Must run before separaLinhas so rows are grouped on shifted, non-negative coordinates.
		ajustaCoordenadasNegativas(coordenadas);
		Collection<LinhaLayoutAbsoluto> linhas = separaLinhas(coordenadas);
		FiltroLayoutAbsoluto filtro = new FiltroLayoutAbsoluto();
		filtro.getLinhas().addAll(linhas);
		return filtro;
	}

	/**
	 * Método responsável por separar os campos em linhas distintas, de acordo com seu tamanho
	 * e posicionamento.
	 * Considera-se que estão na mesma linha apenas aqueles campos que estejam, parcial ou totalmente,
	 * dentro da altura de outro campo já considerado como estando na mesma linha.
	 * 
	 * @param coordenadas as coordenadas a agrupar; são ordenadas pelo top e,
	 * subsidiariamente, pelo left. 
	 * @return coleção com as linhas agrupadas.
	 */
	protected Collection<LinhaLayoutAbsoluto> separaLinhas(
			Collection<CoordenadaCampoLayout> coordenadas) {

		Collection<LinhaLayoutAbsoluto> linhas = new ArrayList<>();
		List<CoordenadaCampoLayout> ord = new ArrayList<>(coordenadas);
		// Sorting by top is required for the row grouping below. Each field only has to be checked
		// against the row currently open.
		Collections.sort(ord, new Comparator<CoordenadaCampoLayout>() {
			/**
			 * Compara duas coordenadas.
			 * Compara inicialmente o top, subsidiariamente pelo left
			 */
			@Override
			public int compare(CoordenadaCampoLayout o1, CoordenadaCampoLayout o2) {
				int dif = o1.getTop() - o2.getTop();
				if (dif != 0)
					return dif;
				else
					return o1.getLeft() - o2.getLeft();
			}
		});
		LinhaLayoutAbsoluto atual = null;
		for (CoordenadaCampoLayout coord: ord) {
			int top = coord.getTop();
			int left = coord.getLeft();
			int bottom = coord.getTop() + coord.getHeight();
			int right = coord.getLeft() + coord.getWidth();
			/* Condição para iniciar uma nova linha. */
			if (atual == null || top >= atual.getBottom()) {
				atual = new LinhaLayoutAbsoluto();
				atual.setTop(top);
				atual.setLeft(left);
				atual.setBottom(bottom);
				atual.setRight(right);
				linhas.add(atual);
			}
			atual.getCampos().add(coord);
			/* Atualiza os limites da linha. */
			atual.setTop(Math.min(top, atual.getTop()));
			// Top never decreases here because of the sort, but left can, since a later field may
			// sit further left.
			atual.setLeft(Math.min(left, atual.getLeft()));
			atual.setBottom(Math.max(bottom, atual.getBottom()));
			atual.setRight(Math.max(right, atual.getRight()));
		}
		return linhas;
	}

	/**
	 * Método utilitário que faz todas as coordenas não terem valores negativos.
	 * 
	 * @param coordenadas coleção de coordenadas a ser ajustada.
	 */
	protected void ajustaCoordenadasNegativas(
			Collection<CoordenadaCampoLayout> coordenadas) {
		// Starting from 0 means only negative minima cause a shift. Top and left are shifted
		// separately. Example: a minimum top of -10 adds 10 to every top and leaves left alone.
		int minTop = 0;
		int minLeft = 0;
		for (CoordenadaCampoLayout coord: coordenadas) {
			minTop = Math.min(minTop, coord.getTop());
			minLeft = Math.min(minLeft, coord.getLeft());
		}
		if (minTop >= 0 && minLeft >= 0)
			return;
		for (CoordenadaCampoLayout coord: coordenadas) {
			coord.setTop(coord.getTop() - minTop);
			coord.setLeft(coord.getLeft() - minLeft);
		}
	}

	/**
	 * Método utilitário que traduz a coleção de elementos de página JSONified para elementos
	 * que podem ser manipulados para gerar o relatório.
	 * 
	 * @param pagina coleção de elementos a ser traduzida.
	 * @return lista de coordenadas traduzidas.
	 */
	protected Collection<CoordenadaCampoLayout> traduzCoordenadas(
			Collection<CoordenadaCampoPagina> pagina) {
		Collection<CoordenadaCampoLayout> lista = new ArrayList<>();
		for (CoordenadaCampoPagina orig: pagina)
			lista.add(traduzCoordenadas(orig));
		return lista;
	}

	/**
	 * Método utilitário que traduz um elemento de página JSONified para um elemento
	 * que possa ser manipulado para geração do relatório.
	 * 
	 * @param cp original.
	 * @return objeto traduzido.
	 */
	protected CoordenadaCampoLayout traduzCoordenadas(CoordenadaCampoPagina cp) {
		CoordenadaCampoLayout cl = new CoordenadaCampoLayout();
		cl.setTop(cp.getTop());
		cl.setLeft(cp.getLeft());
		cl.setWidth(cp.getWidth());
		cl.setHeight(cp.getHeight());
		// Keeps the first font before any comma and drops leading spaces: "Arial, sans-serif"
		// gives "Arial". Quotes and trailing spaces before the comma are kept.
		cl.setNomeFonte(NOME_FONTE.matcher(cp.getFontFamily()).replaceAll("$1"));
		// Only "px" is removed. "10.5px" gives 10. Any other unit makes Double.valueOf throw
		// NumberFormatException.
		cl.setTamanhoFonte(Double.valueOf(cp.getFontSize().replace("px", "")).intValue());
		cl.setItalico(PADRAO_ITALICO.matcher(cp.getFontStyle()).find());
		// Bold means "bold", "bolder" or a three-digit weight of 700 to 999. "600" is not bold.
		cl.setNegrito(PADRAO_NEGRITO.matcher(cp.getFontWeight()).find());
		// Any prefix ending in '-' is dropped, so "-webkit-center" gives "center". Then "start"
		// maps to "left" and "end" to "right". Unrecognised values become "left".
		Matcher mat = PADRAO_ALINHAMENTO.matcher(cp.getTextAlign());
		if (mat.find())
			cl.setAlinhamento(mat.replaceAll("$2")
					.replaceAll("^start$", "left")
					.replaceAll("^end$", "right")
					);
		else
			cl.setAlinhamento("left");
		cl.setText(cp.getText());
		return cl;
	}

	/**
	 * Método utilitário que efetua a conversão do texto JSONificado em uma lista de
	 * elementos do tipo CoordenadaCampoPagina.
	 * 
	 * @param json texto JSON com a lista de coordenadas.
	 * @return coleção de coordenadas da página.
	 */
	@SuppressWarnings("unchecked")
	protected Collection<CoordenadaCampoPagina> carregaCoordenadas(String json) {
		// The input is placed as the value of "coordenada" inside "list", which is the wrapper the
		// converter reads into a collection.
		json = String.format("{list:{coordenada:%s}}", json);
		return (Collection<CoordenadaCampoPagina>)getJsonConverterService().fromJSON(json);
	}

	/**
	 * @return the jsonConverterService
	 */
	public JSONConverterService<?> getJsonConverterService() {
		if (jsonConverterService == null)
			throw new ConfigurationException("Serviço de conversão de JSON não informado.");
		return jsonConverterService;
	}

	/**
	 * @param jsonConverterService the jsonConverterService to set
	 */
	public void setJsonConverterService(JSONConverterService<?> jsonConverterService) {
		this.jsonConverterService = jsonConverterService;
	}

}
