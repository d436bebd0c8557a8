/*
 * Checks serial numbers typed into an inventory spreadsheet against the stock records of one
 * branch and returns one result row per finding. It works in three passes. First, serials in
 * transit for the branch become EM_TRANSITO rows, and their strings are kept so that typed serials
 * matching them are not reported as missing. Next, each typed serial is looked up in stock and
 * classified by confereSerial, or flagged as existing only in the spreadsheet. Last, branch stock
 * serials absent from the typed list become EXISTE_NO_SISTEMA rows, so rows come out in that pass
 * order.
 */
package com.ats.estoque.model.service.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.pojo.RelacaoSerial;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.pojo.TransferenciaRelacaoSerial;
import com.ats.estoque.model.pojo.auxiliar.SerialConferidoInventario;
import com.ats.estoque.model.pojo.enumeration.StatusSerialConferenciaInventario;
import com.ats.estoque.model.service.SeriaisService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ImportaPlanilhaSerieInventariadaServiceImpl {

	/**
	 * Must be set through setSeriaisService before any call; every use goes through
	 * getSeriaisService, which throws when it is null.
	 */
	private SeriaisService<RelacaoSerial> seriaisService;
	
	public List<SerialConferidoInventario> executaConferenciaSeriais(List<String> seriais, Filial filial) {
		List<SerialConferidoInventario> retorno = new ArrayList<>();
		Collection<Serial> seriaisEncontrados; 

		List<Serial> seriaisEmTransito = (List<Serial>) getSeriaisService().listaSeriaisEmTransito(filial);
		// Holds the in-transit serial strings so the second pass can skip typed serials that are
		// missing from stock only because they are moving between branches.
		List<String> seriaisTransf = new ArrayList<>();
		
		for (Serial serial : seriaisEmTransito) {
			seriaisTransf.add(serial.getSerial());

			SerialConferidoInventario serialConf = new SerialConferidoInventario();

			// The serial's relation is cast to TransferenciaRelacaoSerial to reach the origin and
			// destination branches, e.g. item "123", origin "01", destination "02" gives "123 ->
			// (Saiu da filial 01 e está aguardando confirmação da filial 02)".
			serialConf.setCodigoProdutoSistema(serial.getItem().getCodigo() + " -> (Saiu da filial " + ((TransferenciaRelacaoSerial)serial.getRelacaoSerial()).getTransferenciaEstoqueItem().getTransferenciaEstoque().getFilialOrigem().getCodigoFilial() + " e está aguardando confirmação da filial " + ((TransferenciaRelacaoSerial)serial.getRelacaoSerial()).getTransferenciaEstoqueItem().getTransferenciaEstoque().getFilialDestino().getCodigoFilial() + ")");
			serialConf.setDescricaoProdutoSistema(serial.getItem().getDescricao());
			serialConf.setSerialSistema(serial.getSerial());
			// The row shows the system serial as the typed one too, whether or not it was actually
			// present in the spreadsheet.
			serialConf.setSerialDigitado(serial.getSerial());
			serialConf.setStatus(StatusSerialConferenciaInventario.EM_TRANSITO);
			serialConf.setFiltragem("Em trânsito (Transferência de estoque)");
					
			retorno.add(serialConf);
		}		
		
		// Every entry, repeats included, is looked up separately, so a serial typed twice yields
		// two rows.
		for (String serialString : seriais) {
			seriaisEncontrados = getSeriaisService().listaSeriaisEmEstoque(serialString);

			if(NullUtil.isEmpty(seriaisEncontrados)) {
				// A serial absent from stock but in transit already has an EM_TRANSITO row from
				// the first pass, so no second row is added for it.
				if(!seriaisTransf.contains(serialString)) {

					SerialConferidoInventario serialConf = new SerialConferidoInventario();
					serialConf.setSerialDigitado(serialString);
					serialConf.setProdutoDigitado("");
					serialConf.setStatus(StatusSerialConferenciaInventario.EXISTE_NA_PLANILHA);
					serialConf.setFiltragem("Existe na planilha e não existe no sistema");
							
					retorno.add(serialConf);
				}
			
			} else {				
				// Only non-empty lookups reach confereSerial, so its empty-input branch is not hit
				// from here.
				retorno.add(confereSerial(seriaisEncontrados, filial));				
			}
		}
		
		// Reports branch stock serials that none of the typed strings matched; these rows carry no
		// typed serial.
		List<Serial> seriaisNaoDigitados = (List<Serial>) getSeriaisService().listaSeriaisEmEstoqueForaDaLista(seriais, filial);
		for (Serial serial : seriaisNaoDigitados) {
			SerialConferidoInventario serialConf = new SerialConferidoInventario();

			serialConf.setCodigoProdutoSistema(serial.getItem().getCodigo());
			serialConf.setDescricaoProdutoSistema(serial.getItem().getDescricao());
			serialConf.setSerialSistema(serial.getSerial());
			serialConf.setStatus(StatusSerialConferenciaInventario.EXISTE_NO_SISTEMA);
			serialConf.setFiltragem("Existe no sistema e não existe na planilha");
					
			retorno.add(serialConf);
		}
		return retorno;
	}
	
	/**
	 * Classifies the stock records found for one typed serial against the given branch, comparing
	 * branches with Filial.equals. Several records split into: none in this branch, exactly one
	 * here, or several here. A single record is classified by its own branch. An empty collection
	 * returns a row with no fields or status set.
	 */
	private SerialConferidoInventario confereSerial(Collection<Serial> serial, Filial filial) {
		SerialConferidoInventario retorno = new SerialConferidoInventario();
		
		if(!NullUtil.isEmpty(serial)) {
			
			if(serial.size() > 1) {
				//o serial foi encontrado em mais de um registro em estoque
				Collection<Serial> seriaisEncontrados = new ArrayList<>();
				
				for (Serial ser : serial) {
					//valida se possui o serial da filial atual.
					if(ser.getFilial().equals(filial)) {						
						seriaisEncontrados.add(ser);
					}
				}
				
				// No record belongs to this branch, so the first record in the collection's
				// iteration order is reported, with its branch code and name added to the product
				// code.
				if(NullUtil.isEmpty(seriaisEncontrados)) {//não encontrou o serial na filial atual, somente em outras filiais
					//existe em outras filiais
					
					Serial serialAux = serial.iterator().next();
				
					retorno.setSerialDigitado(serialAux.getSerial());
					retorno.setSerialSistema(serialAux.getSerial());	
					retorno.setDescricaoProdutoSistema(serialAux.getItem().getDescricao());
					retorno.setCodigoProdutoSistema(serialAux.getItem().getCodigo() + " (Em estoque na filial " + serialAux.getFilial().getCodigoFilial() + " - " + serialAux.getFilial().getNome() + ")");
					retorno.setSerialSistema(retorno.getSerialDigitado());
					retorno.setStatus(StatusSerialConferenciaInventario.EXISTE_OUTRA_FILIAL);
					retorno.setFiltragem("Existe em outra filial");
				
					return retorno;					
				} else {					
					// The typed serial is taken from the first record of the whole collection,
					// which may belong to another branch; all records share the serial that was
					// looked up.
					retorno.setSerialDigitado(serial.iterator().next().getSerial());
					retorno.setSerialSistema(retorno.getSerialDigitado());	
					
					// Exactly one match here counts as a normal hit even though other branches
					// also hold the serial.
					if(seriaisEncontrados.size() == 1) {//encontrou somente um serial na filial atual
						Serial serialFilial = seriaisEncontrados.iterator().next();
						retorno.setCodigoProdutoSistema(serialFilial.getItem().getCodigo());
						retorno.setDescricaoProdutoSistema(serialFilial.getItem().getDescricao());
						retorno.setStatus(StatusSerialConferenciaInventario.EXISTE_SISTEMA_E_PLANILHA);
						retorno.setFiltragem("Existe na planilha e no sistema");
						
						return retorno;
					}
					
					//existem mais de um serial na filial atual
					retorno.setStatus(StatusSerialConferenciaInventario.EXISTE_N_PRODUTOS);
					retorno.setFiltragem("Em estoque em mais de um produto");
					retorno.setCodigoProdutoSistema("");
					
					// Product codes are joined with a leading separator, e.g. codes "A" and "B"
					// give " / A / B", and substring(3) then yields "A / B"; no description is set
					// for this status.
					for (Serial serialDuplicado : seriaisEncontrados) {
						retorno.setCodigoProdutoSistema(retorno.getCodigoProdutoSistema() + " / " + serialDuplicado.getItem().getCodigo());
					}
					
					//remove o separador " / " inicial
					retorno.setCodigoProdutoSistema(retorno.getCodigoProdutoSistema().substring(3, retorno.getCodigoProdutoSistema().length()));
					
					return retorno;
				}
			}
			
			//encontrou o serial em um único registro
			Serial serialAux = serial.iterator().next();

			retorno.setCodigoProdutoSistema(serialAux.getItem().getCodigo());
			retorno.setDescricaoProdutoSistema(serialAux.getItem().getDescricao());
			retorno.setSerialSistema(serialAux.getSerial());
			retorno.setSerialDigitado(serialAux.getSerial());			
			
			if(serialAux.getFilial().equals(filial)) {
				retorno.setStatus(StatusSerialConferenciaInventario.EXISTE_SISTEMA_E_PLANILHA);
				retorno.setFiltragem("Existe na planilha e no sistema");
			
			} else {
				//existe no sistema, mas em outra filial
				retorno.setStatus(StatusSerialConferenciaInventario.EXISTE_OUTRA_FILIAL);
				retorno.setCodigoProdutoSistema(serialAux.getItem().getCodigo() + " (Em estoque na filial " + serialAux.getFilial().getCodigoFilial() + " - " + serialAux.getFilial().getNome() + ")");
				retorno.setFiltragem("Existe em outra filial");
			}
		} 
		return retorno;
	}
	
	/**
	 * Throws ConfigurationException instead of returning null, so a missing setter call fails with
	 * a clear message.
	 */
	public SeriaisService<RelacaoSerial> getSeriaisService() {
		if(seriaisService == null) {
			throw new ConfigurationException("O servico de seriais não foi configurado.");
		}
		return seriaisService;
	}

	public void setSeriaisService(SeriaisService<RelacaoSerial> seriaisService) {
		this.seriaisService = seriaisService;
	}
}
