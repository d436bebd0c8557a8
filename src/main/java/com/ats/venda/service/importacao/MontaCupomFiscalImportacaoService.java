/*
 * Declares the operations that build CupomFiscal, CupomFiscalEletronico and ReducaoZ objects from
 * imported receipt and Z-reduction data objects. It also declares helpers that resolve the order,
 * person, user and additional seller behind a receipt, log a web-service user on and off by login
 * string, link an order to a receipt, cancel a payment form and convert a date-time string into a
 * Date.
 */
package com.ats.venda.service.importacao;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.CupomFiscalEletronico;
import com.ats.ecf.model.pojo.atocotepe.ReducaoZ;
import com.ats.ecf.model.pojo.enumeration.TipoCupom;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.VendedorAdicionalPedido;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCupomDelphi;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosReducaoZDelphi;

import java.util.Date;

public interface MontaCupomFiscalImportacaoService {

    /**
     * Both receipt builders declare throws Exception, so callers must handle any checked
     * exception, while the Z-reduction builder declares none.
     */
    public CupomFiscal montaCupomFiscal(DadosCupomDelphi dados, TipoCupom tipoCupom) throws Exception;
    public ReducaoZ montaReducaoZ(DadosReducaoZDelphi dadosReducaoZ);
    public void logaUsuarioWebService(String usuWebService);
    public void logOffUserWebService();
    public VendedorAdicionalPedido retornaVendedorAdicionalPedido(DoctoPedidoDevolucao doctoPedidoDevolucao);
    public Usuario usuarioDoCupomFiscal(String login);
    public Pessoa getPessoa(DadosCupomDelphi dados, Pedido pedido);
    public void trataVinculoDavOsPdv(CupomFiscal cupomFiscal, Pedido pedido, TipoCupom tipoCupom, boolean cupomFinalizado);
    public Pedido getPedido(DadosCupomDelphi dados);
    public Boolean isOS(Pedido pedido);
    public void cancelaCaixa(FormaPagamentoPedido formaPagamento, String login);
    public Date converteDataHora(String data);
    public CupomFiscalEletronico montaCupomFiscalEletronico(DadosCupomDelphi dados) throws Exception;
}
