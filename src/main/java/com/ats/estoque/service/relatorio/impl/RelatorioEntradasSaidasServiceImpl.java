/*
 * Builds the entries and exits report from stock adjustment records. listaDados fetches the
 * AcertoEstoque rows matching the filter, first replacing the period in the filter itself when
 * either bound is missing. montaDataSource then flattens each row into a Movimentos bean and
 * rejects an inverted period or an empty result with a ValidationException. It hands the beans to
 * Jasper with the period and filial name as title parameters. The adjustment and grade BOs are
 * injected through setters whose getters throw ConfigurationException if unset.
 */
package com.ats.estoque.service.relatorio.impl;

import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.bo.AcertoEstoqueBO;
import com.ats.estoque.model.pojo.AcertoEstoque;
import com.ats.estoque.model.pojo.filtro.RelatorioEntradasSaidasFilter;
import com.ats.estoque.model.pojo.query.DocumentoAcertoEstoque;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.estoque.service.relatorio.RelatorioEntradasSaidasService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.impl.AbstractCollectionSimplesRelatorioService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RelatorioEntradasSaidasServiceImpl extends
		AbstractCollectionSimplesRelatorioService<RelatorioEntradasSaidasFilter, AcertoEstoque> implements
		RelatorioEntradasSaidasService {

	private AcertoEstoqueBO<AcertoEstoque, DocumentoAcertoEstoque> acertoEstoqueBO;
	private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;
	/**
	 * Unlike the BO getters, getAcessoService returns the field as is, so an unset service
	 * surfaces only when montaDataSource reads the filial name.
	 */
	private AcessoService<Permissao> acessoService;
	
	/**
	 * <p>
	 * Retorna o acessoService
	 * 
	 * @return the acessoService
	 */
	public AcessoService<Permissao> getAcessoService() {
		return acessoService;
	}
	/**
	 * <p>
	 * Define o acessoService
	 * 
	 * @param acessoService the acessoService to set
	 */
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
	
	/**
	 * Changing the filter here matters: montaDataSource reads the same filter afterwards, so its
	 * titles show the defaulted period rather than the blank bounds the caller passed.
	 */
	@Override
	protected Collection<AcertoEstoque> listaDados(Relatorio rel,
			RelatorioEntradasSaidasFilter filtro) {
		
		// Either bound missing replaces the whole period, so a filter with only a start date loses
		// that date too.
		if(filtro.getPeriodo().getDataInicio() == null || filtro.getPeriodo().getDataFinal() == null) {
			filtro.setPeriodo(PeriodoUtil.mesCorrente());
		}
		return getAcertoEstoqueBO().buscaAcertoEstoqueFiltrados(filtro);
	}

	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel,
			RelatorioEntradasSaidasFilter filtro) {
		// Each adjustment becomes one report row. Grade and unit are resolved to descriptions here
		// so the report receives plain strings.
		Collection<AcertoEstoque> listaDados = listaDados(rel, filtro);
		
		Collection<Movimentos> MovRelacionados = new ArrayList<Movimentos>();
		
		for(AcertoEstoque p : listaDados) {
			Movimentos mov = new Movimentos();			
			
			mov.setDocumento(p.getDocumento());
			mov.setDataAcerto(p.getDataAcerto());
			mov.setItem(p.getItem());
			mov.setPrecoCusto(p.getPrecoCusto());
			mov.setQuantidade(p.getQuantidade());
			mov.setRelacionamentoGrade(p.getRelacionamentoGrade());
			mov.setTipoMovEstoque(p.getTipoMovEstoque());
			mov.setUsuario(p.getUsuario());
			// One getDescricao call per row, so the grade BO is called once for every adjustment
			// in the result.
			mov.setDescGrade(getRelacionamentoGradeBO().getDescricao(p.getRelacionamentoGrade()));
			// Walks item, unit and nested unit objects; if any step in the chain returns null,
			// this throws NullPointerException.
			mov.setDescUnid(p.getItem().getUnidade().getUnidade().getUnidade());
			// The product-total flag comes from the filter, so every row carries the same value.
			mov.setTotProd(filtro.getTotProduto());
			mov.setCodigoFilial(p.getFilial().getCodigoFilial());
			
			MovRelacionados.add(mov);
		}
		String intervalo = new String("");
		
		if(filtro.getPeriodo().getDataInicio() != null || filtro.getPeriodo().getDataFinal() != null) {
			if (filtro.getPeriodo().getDataInicio() != null) {
				intervalo = DateUtil.dataParaString(filtro.getPeriodo().getDataInicio());
			}else {
				intervalo = "  /  /    ";
			}
			
			if (filtro.getPeriodo().getDataFinal() != null) {
				intervalo = intervalo + " a " + DateUtil.dataParaString(filtro.getPeriodo().getDataFinal());
			}else {
				intervalo = intervalo + " a   /  /    .";
			}
		}
		// The inverted-range check comes after the rows are fetched and built, so they are built
		// even when the range is then rejected. Equal start and end dates pass, since after is
		// strict.
		if(filtro.getPeriodo().getDataInicio().after(filtro.getPeriodo().getDataFinal())) {
			throw new ValidationException("O periodo inicial e maior que o periodo final,insira um periodo valido.");
		}
		// An empty result raises a ValidationException instead of producing a blank report.
		if(MovRelacionados.size() > 0) {
			// The period title repeats both formatted bounds, and the filial name comes from
			// AcessoService.getFilial().
			return new DadosRelatorioSimples(
					new JRBeanCollectionDataSource(MovRelacionados),
					new MapBuilder()
					.put("titleBottom", "Período: " + DateUtil.dataParaString(filtro.getPeriodo().getDataInicio()) + " a " + DateUtil.dataParaString(filtro.getPeriodo().getDataFinal()))
					.put("empresa", "")				
					.put("titleMiddle", "Filial: " + this.getAcessoService().getFilial().getNome())			
					.getMap());
		}else {
			throw new ValidationException("Não foram encontradas movimentações de entradas/saídas para a filtragem informada.");
		}		
	}
	
	/**
	 * Flat row bean for the report. JRBeanCollectionDataSource reads each field through its getter
	 * by property name, so renaming a getter changes the field name the report must reference.
	 */
	public static class Movimentos {
		
		private String documento;
		private Usuario usuario;
		private Item item;
		private RelacionamentoGrade relacionamentoGrade;
		private Date dataAcerto;
		private TipoMovEstoque tipoMovEstoque;
		private Double quantidade;
		private Double precoCusto;
		private String descGrade;
		private String descUnid;
		private Boolean totProd;
		private String codigoFilial;
		
		public String getDocumento() {
			return documento;
		}
		
		public void setDocumento(String documento) {
			this.documento = documento;
		}
		
		public Usuario getUsuario() {
			return usuario;
		}
		
		public void setUsuario(Usuario usuario) {
			this.usuario = usuario;
		}
		
		public Item getItem() {
			return item;
		}
		
		public void setItem(Item item) {
			this.item = item;
		}
		
		public RelacionamentoGrade getRelacionamentoGrade() {
			return relacionamentoGrade;
		}
		
		public void setRelacionamentoGrade(RelacionamentoGrade relacionamentoGrade) {
			this.relacionamentoGrade = relacionamentoGrade;
		}
		
		public Date getDataAcerto() {
			return dataAcerto;
		}
		
		public void setDataAcerto(Date dataAcerto) {
			this.dataAcerto = dataAcerto;
		}
		
		public TipoMovEstoque getTipoMovEstoque() {
			return tipoMovEstoque;
		}
		
		public void setTipoMovEstoque(TipoMovEstoque tipoMovEstoque) {
			this.tipoMovEstoque = tipoMovEstoque;
		}
		
		public Double getQuantidade() {
			return quantidade;
		}
		
		public void setQuantidade(Double quantidade) {
			this.quantidade = quantidade;
		}
		
		public Double getPrecoCusto() {
			return precoCusto;
		}
		
		public void setPrecoCusto(Double precoCusto) {
			this.precoCusto = precoCusto;
		}
		
		public void setDescGrade(String descGrade) {
			this.descGrade = descGrade;
		}
		
		public String getDescGrade() {
			return descGrade;
		}
		
		public void setDescUnid(String descUnid) {
			this.descUnid = descUnid;
		}
		
		public String getDescUnid() {
			return descUnid;
		}
		
		public void setTotProd(Boolean totProd) {
			this.totProd = totProd;
		}
		
		public Boolean getTotProd() {
			return totProd;
		}
		
		public String getCodigoFilial() {
			return codigoFilial;
		}
		public void setCodigoFilial(String codigoFilial) {
			this.codigoFilial = codigoFilial;
		}
		
	}
	
	public void setAcertoEstoqueBO(
			AcertoEstoqueBO<AcertoEstoque, DocumentoAcertoEstoque> acertoEstoqueBO) {
		this.acertoEstoqueBO = acertoEstoqueBO;
	}
	
	/**
	 * Throws ConfigurationException when no adjustment BO was injected, so a misconfigured service
	 * fails on its first query.
	 */
	public AcertoEstoqueBO<AcertoEstoque, DocumentoAcertoEstoque> getAcertoEstoqueBO() {
		if (acertoEstoqueBO == null) {
            throw new ConfigurationException("BO de acerto de estoque não configurado.");
        }
        return acertoEstoqueBO;
	}

	public void setRelacionamentoGradeBO(
			RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
		this.relacionamentoGradeBO = relacionamentoGradeBO;
	}
	
	/**
	 * Same fail-fast check for the grade BO, reached once per row in montaDataSource.
	 */
	public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
		if (relacionamentoGradeBO == null) {
			throw new ConfigurationException("BO de relacionamento de grade não configurado.");
		}
		return relacionamentoGradeBO;
	}
}
