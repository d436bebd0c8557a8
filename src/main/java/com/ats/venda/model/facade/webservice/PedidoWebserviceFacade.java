/*
 * Declares a SOAP service over Pedido for listing DAVs and pre-vendas by filter, recording that
 * each was imported as a coupon (by coo), NFCe or CFe, and cancelling them. It inherits the
 * WebserviceFacade operations, and every mutating call declares a read-write transaction.
 */
package com.ats.venda.model.facade.webservice;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.WebserviceFacade;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.filtro.DAVPedidoFilter;
import com.ats.venda.model.pojo.filtro.PreVendaPedidoFilter;

import java.util.List;

import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

import org.springframework.transaction.annotation.Transactional;

@WebService
@XmlSeeAlso({Pedido.class, Cliente.class, Juridica.class, Fisica.class})
public interface PedidoWebserviceFacade<Pojo extends Pedido> extends WebserviceFacade<Pojo> {

    // Neither list operation declares @Transactional in this interface.
    public List<Pojo> listaDAV(@WebParam(name = "filtro") DAVPedidoFilter filtro)
            throws ValidationException;

    // coo is a primitive int, so a missing value cannot arrive as null.
    @Transactional(readOnly = false)
    public void registraImportacaoDAV(@WebParam(name = "numeroDAV") String numeroDAV,
            @WebParam(name = "coo") int coo)
            throws ValidationException;

    @Transactional(readOnly = false)
    public void registraImportacaoDAVNFCe(@WebParam(name = "numeroDAV") String numeroDAV,
            @WebParam(name = "codigoPedidoNFCe") int codigoPedidoNFCe)
            throws ValidationException;

    @Transactional(readOnly = false)
    public void registraImportacaoDAVCFe(@WebParam(name = "numeroDAV") String numeroDAV,
            @WebParam(name = "codigoPedidoCFe") int codigoPedidoCFe)
            throws ValidationException;

    @Transactional(readOnly = false)
    public void cancelaDAV(@WebParam(name = "numeroDAV") String numeroDAV)
            throws ValidationException;

    public List<Pojo> listaPreVenda(@WebParam(name = "filtro") PreVendaPedidoFilter filtro)
            throws ValidationException;

    // Pre-vendas have coupon and NFCe registration but no CFe counterpart here.
    @Transactional(readOnly = false)
    public void registraImportacaoPreVenda(@WebParam(name = "numeroPreVenda") String numeroPreVenda,
            @WebParam(name = "coo") int coo)
            throws ValidationException;

    @Transactional(readOnly = false)
    public void registraImportacaoPreVendaNFCe(@WebParam(name = "numeroPreVenda") String numeroPreVenda,
            @WebParam(name = "codigoPedidoNFCe") int codigoPedidoNFCe)
            throws ValidationException;

    @Transactional(readOnly = false)
    public void cancelaPreVenda(@WebParam(name = "numeroPreVenda") String numeroPreVenda)
            throws ValidationException;

}
