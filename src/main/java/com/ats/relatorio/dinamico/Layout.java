/*
 * Holds what is needed to render one dynamic report: header texts, logo bytes, an orientation
 * flag, header and detail fonts, ordered columns, field groupings, filter descriptions and the
 * filter values used. Columns refer back to the layout so that their widths can be measured with
 * its fonts.
 */
package com.ats.relatorio.dinamico;

import com.ats.relatorio.model.pojo.ExibicaoFiltro;

import java.util.Collection;
import java.util.Map;

public interface Layout {
	byte[] getImagem();

	String getTituloSuperior();

	String getTituloCentral();

	String getTituloInferior();

	String getNomeSoftware();

	String getNomeEmpresa();

	String getNomeUsuario();

	String getDataHora();

	Boolean getPaisagem();

	FonteLayout getFonteCabecalho();

	FonteLayout getFonteDetalhe();

	Integer getQuantidadeAgrupamentos();

	Collection<AgrupamentoCampos> getAgrupamentos();

	Collection<CampoLayout> getCampos();

	Collection<ExibicaoFiltro> getExibicaoFiltrosPrincipais();

	Collection<ExibicaoFiltro> getExibicaoFiltrosSecundarios();

	Integer getQuantidadeLinhasSuperTitulo();

	Map<String, Object> getFiltrosUsados();
}
