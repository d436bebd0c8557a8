/*
 * Declares queries over a fiscal receipt's payment forms. They group the forms as string-keyed
 * amounts for the printer and resolve a form's code for a given printer. They also give a form's
 * totalizer type and compute change, gross, cheque and cash totals per receipt.
 */
package com.ats.ecf.service;

import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.InformacaoImpressoraECF;
import com.ats.ecf.model.pojo.enumeration.TipoTotalizadorECF;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.venda.model.pojo.FormaPagamentoPedido;

import java.math.BigDecimal;
import java.util.List;

public interface ECFInformacaoFormaService {
    public List<ChaveValor<String, BigDecimal>> classificaFormasImpressora(CupomFiscal cupomFiscal);

    public String determinaCodigoForma(FormaPagamentoPedido formaPagamentoPedido, InformacaoImpressoraECF impressoraECF);

    public TipoTotalizadorECF determinaTotalizadorForma(FormaPagamentoPedido formaPagamentoPedido);

    public BigDecimal getTotalTroco(CupomFiscal cf);

    public BigDecimal getTotalBruto(CupomFiscal cf);

    public BigDecimal getTotalCheques(CupomFiscal cf);

    public BigDecimal getTotalAVista(CupomFiscal cf);
}
