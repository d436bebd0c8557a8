/*
 * Prints one inspection sheet, in which the ImpressaoFichaVistoria passed in is the report's
 * single row. When the sheet carries a ficha, its stored image bytes are decoded into an AWT Image
 * and handed to the template as "imagemModelo". The header fields from AcessoService and the
 * DecoratorFactory object itself, as "decorator", go in alongside it. Both dependencies are
 * injected by setter, and their getters throw ConfigurationException when unset.
 */
package com.ats.ordemservico.service.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.ordemservico.model.pojo.auxiliar.ImpressaoFichaVistoria;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.SimplesRelatorioService;
import com.sun.xml.messaging.saaj.util.ByteInputStream;

import java.awt.Image;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import javax.imageio.ImageIO;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RelatorioFichaVistoriaServiceImpl implements SimplesRelatorioService<ImpressaoFichaVistoria> {

	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;
	private AcessoService<Permissao> acessoService;

	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, ImpressaoFichaVistoria filtro) {
		// This stays null when there is no ficha or the bytes cannot be read, and the report is
		// still built with a null image. ImageIO.read also returns null when no registered reader
		// recognises the bytes.
		Image imagemModelo = null;
		if(filtro.getFicha() != null) {
			try {
				// The stream length is the full array length, so the whole stored image is
				// decoded. A ficha whose image array is null fails here with a
				// NullPointerException, which the IOException catch does not cover.
				imagemModelo = ImageIO.read(new ByteInputStream(filtro.getFicha().getImagem(),filtro.getFicha().getImagem().length));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		DadosRelatorioSimples dadosRelatorio = new DadosRelatorioSimples(new JRBeanCollectionDataSource(CollectionUtil.listOf(filtro)), new MapBuilder()
				.put("empresa",getAcessoService().getFilial().getNome())
				.put("data", DateUtil.dataHoraParaString(new Date()))
				.put("usuario", getAcessoService().getUsuario().getNome())
				.put("imagemModelo", imagemModelo) 
				.put("decorator", getDecoratorFactory()) 
				.getMap());
		return dadosRelatorio;
	}

	/**
	 * nomeView is ignored, and no Excel template name is set.
	 */
	public Collection<Relatorio> listaRelatorios(String nomeView) {
		Collection<Relatorio> colecao = new ArrayList<Relatorio>();
		Relatorio rel = new Relatorio();
		rel.setNomeModelo("relatorioFichaVistoria");
		rel.setTitulo("FICHA DE VISTORIA");
		colecao.add(rel);
		return colecao;
	}
	
	/* **************************************
	 * 	  GETTERS E SETTERS  
	 * *************************************/	
	
	public AcessoService<Permissao> getAcessoService() {
		if(acessoService == null) {
			throw new ConfigurationException("AcessoService não foi configurado.");
		}
		return acessoService;
	}
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
		if(decoratorFactory == null) {
			throw new ConfigurationException("DecoratorFactory foi não informado.");
		}
		return decoratorFactory;
	}
	public void setDecoratorFactory(
			DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}
}
