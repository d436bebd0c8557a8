/*
 * SOAP contract for synchronising batches of Produto records. Unlike the sibling facades, it does
 * not extend WebserviceFacade, so these two operations are its entire published interface.
 */
package com.ats.basico.facade.webservice;

import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.itemestoque.Acabado;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.MateriaPrima;
import com.ats.basico.model.pojo.itemestoque.Material;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.UsoConsumo;

import java.util.List;

import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

import org.springframework.transaction.annotation.Transactional;

/**
 * Registers the listed item classes, plus Fisica and Juridica, with the JAXB context so that
 * concrete instances nested in the Produto lists can be bound.
 */
@WebService
@XmlSeeAlso({Item.class, Servico.class, Produto.class, Acabado.class, Material.class, MateriaPrima.class, UsoConsumo.class, Fisica.class, Juridica.class})
public interface ItemWebserviceFacade<Pojo extends Item> {

	// Takes the batch under the XML element name produtos and is marked for a read-write Spring
	// transaction.
	@Transactional(readOnly = false)
	public void sincronizaPersisteProdutosAcadados(@WebParam(name = "produtos") List<Produto> produtoLista);
	
	// Uses the same produtos element name as the persist operation, so clients send both batches
	// in the same shape. It is also marked read-write.
	@Transactional(readOnly = false)
	public void sincronizaAtualizacaoProdutosAcadados(@WebParam(name = "produtos") List<Produto> produtoLista);
	
}
