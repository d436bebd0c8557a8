/*
 * Builds the inputs for the "series in stock" Jasper report. montaDataSource takes the rows
 * already held in the filter and picks the template from the chosen view. For the synthetic view
 * it groups rows by product through processaDadosRelatorioSintetico. It then puts the grouped or
 * plain rows into a parameter map together with branch, user, product and supplier labels and cost
 * and quantity totals. The access service and branch BO are injected through setters, and their
 * getters throw ConfigurationException while unset.
 */
package com.ats.estoque.model.service.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.GenericTipoVisaoImpressao;
import com.ats.estoque.model.pojo.auxiliar.SerieEmEstoqueAuxiliar;
import com.ats.estoque.model.pojo.filtro.EstoqueSeriaisFilter;
import com.ats.estoque.model.service.RelatorioSerieEmEstoqueService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RelatorioSerieEmEstoqueServiceImpl implements RelatorioSerieEmEstoqueService {

	private AcessoService<Permissao> acessoService;
	private FilialBO<Filial> filialBO;
	
	public DadosRelatorioSimples montaDataSource(Relatorio rel, EstoqueSeriaisFilter filtro) {
		List<SerieEmEstoqueAuxiliar> dados = filtro.getDados();
		Map<String, List<SerieEmEstoqueAuxiliar>> dadosSintetico = null;
		// Only the template names change between views, and only the analytic view sets a title.
		// Any other view leaves the report's template as it was.
		if(filtro.getTipoVisao().equals(GenericTipoVisaoImpressao.SINTETICO)) {
			dadosSintetico = dados != null ? processaDadosRelatorioSintetico(dados) : null;
			rel.setNomeModelo("relatorioSerialEmEstoqueSintetico");
			rel.setNomeModeloExcel("relatorioSerialEmEstoqueSintetico");
		} else if (filtro.getTipoVisao().equals(GenericTipoVisaoImpressao.ANALITICO)) {
			rel.setNomeModelo("relatorioSerialEmEstoque");
			rel.setTitulo("RELATÓRIO SÉRIES EM ESTOQUE");
			rel.setNomeModeloExcel("relatorioSerialEmEstoque");
		}
		DadosRelatorioSimples dadosRelatorio = null;
		String codFiliais = codFiliais(filtro);
		String nomeFiliais = nomeFiliais(filtro);
		// With no rows in the filter no data source is built and null is returned. The view branch
		// above has still changed the report's templates.
		if(dados != null) {
			dadosRelatorio = new DadosRelatorioSimples(
				new JRBeanCollectionDataSource(NullUtil.listNotNull(dados)),
				new MapBuilder()
					.put("codFiliais", codFiliais)
					.put("empresa", getAcessoService().getFilial().getCodigoFilial() + " - " + getAcessoService().getFilial().getNome())
					.put("dataHora", DateUtil.dataHoraParaString(new Date()))
					.put("nomeUsuario", getAcessoService().getUsuario().getNome())
					.put("filiais", nomeFiliais)
					.put("produto", descricaoProduto(filtro))
					.put("fornecedor", nomeFornecedor(filtro))
					.put("dados", dadosSintetico != null ? dadosSintetico.entrySet() : dados)
					.put("custoTotal", calculaValorTotalEstoque(dados))
					.put("qtdTotal", dados.size())
					.getMap()
				);
		}
		return dadosRelatorio;
	}
	
	/**
	 * Keeps each product's rows in their input order, but the HashMap gives no fixed order between
	 * products.
	 */
	private Map<String, List<SerieEmEstoqueAuxiliar>> processaDadosRelatorioSintetico(List<SerieEmEstoqueAuxiliar> dados) {
		Map<String, List<SerieEmEstoqueAuxiliar>> retorno = new HashMap<String, List<SerieEmEstoqueAuxiliar>>();
		for(SerieEmEstoqueAuxiliar dado : dados) {
			String key = dado.getCodigo() + " - " + dado.getDescricaoProduto();
			if(!retorno.containsKey(key)) {
				List<SerieEmEstoqueAuxiliar> aux = new ArrayList<SerieEmEstoqueAuxiliar>();
				aux.add(dado);
				retorno.put(key, aux);
			} else {
				retorno.get(key).add(dado);
			}
		}
		return retorno;
	}

	/**
	 * nomeView is not used here. The single report returned always describes the analytic
	 * template.
	 */
	public Collection<Relatorio> listaRelatorios(String nomeView) {
		Collection<Relatorio> colecao = new ArrayList<Relatorio>();
		Relatorio rel = new Relatorio();
		rel.setNomeModelo("relatorioSerialEmEstoque");
		rel.setTitulo("RELATÓRIO SÉRIES EM ESTOQUE");
		rel.setNomeModeloExcel("relatorioSerialEmEstoque");
		colecao.add(rel);
		return colecao;
	}
	
	/**
	 * Reads precoCusto as Brazilian-formatted text. For "1.234,56" the thousands dots are dropped
	 * to give "1234,56", then the comma becomes a point, giving 1234.56 for parseDouble. The sum
	 * is formatted with two decimals.
	 */
	private String calculaValorTotalEstoque(List<SerieEmEstoqueAuxiliar> dados) {
		Double totalEstoque = 0D;
		for(SerieEmEstoqueAuxiliar row : dados) {
			String precoCusto = row.getPrecoCusto().replace(".", "");
			precoCusto = precoCusto.replace(",", ".");
			totalEstoque += NullUtil.doubleNotNull(Double.parseDouble(precoCusto));
		}
		return NumberUtil.formatNumber(totalEstoque, 2);
	}
	
	/**
	 * Joins codigoFilial values. If the filter names no branches, it uses every branch from the
	 * BO, so the label never depends on an empty selection.
	 */
	private String nomeFiliais(EstoqueSeriaisFilter filtro) {
        String codigos = "";
        if(!NullUtil.isEmpty(filtro.getFiliais())) {
        	for(Filial fil : filtro.getFiliais()) {
        		codigos += fil.getCodigoFilial() + ", ";
        	}
        } else {
        	for(Filial fil : getFilialBO().buscaTodos()) {
        		codigos += fil.getCodigoFilial() + ", ";
        	}
        }
        // Passes length minus two so the ", " left by the last loop pass is cut. For example, "01,
        // 02, " becomes "01, 02".
        if(!NullUtil.isEmpty(codigos)) {
        	codigos = StringUtil.limitaTamanho(codigos, codigos.length() -2);
        }
        return codigos;
    }
	
	/**
	 * Unlike nomeFiliais, this joins getCodigo values and returns an empty string when no branches
	 * are selected.
	 */
	private String codFiliais(EstoqueSeriaisFilter filtro) {
        String codigos = "";
        if(!NullUtil.isEmpty(filtro.getFiliais())) {
        	for(Filial fil : filtro.getFiliais()) {
        		codigos += fil.getCodigo() + ", ";
        	}
        	codigos = StringUtil.limitaTamanho(codigos, codigos.length() -2);
        }
        return codigos;
    }
	
	/**
	 * Empty strings stand in for an absent product or supplier, so the report parameters are never
	 * null.
	 */
	private String descricaoProduto(EstoqueSeriaisFilter filtro) {
		String produto = "";
		if(filtro.getProduto() != null) {
			produto = filtro.getProduto().getDescricao();
		}
		return produto;
	}
	
	private String nomeFornecedor(EstoqueSeriaisFilter filtro) {
		String fornecedor = "";
		if(filtro.getFornecedor() != null) {
			fornecedor = filtro.getFornecedor().getNome();
		}
		return fornecedor;
	}

	/* Getters and Setters */
	
	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de acesso não foi configurado");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
	
	public FilialBO<Filial> getFilialBO() {
		if(filialBO == null) {
			throw new ConfigurationException("O BO de filial não foi configurado corretamente.");
		}
		return filialBO;
	}

	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}
	
}
