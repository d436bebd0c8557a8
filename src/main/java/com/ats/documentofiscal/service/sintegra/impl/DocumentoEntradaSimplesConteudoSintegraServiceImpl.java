/*
 * Adapts the abstract entry-document Sintegra service to simple entry documents. The CFOP is taken
 * from the document's CFOP code. After the base class builds a nota fiscal or ST register, this
 * class fills in the exempt and other values again. For NotaFiscalSintegra these values come from
 * the note total minus the ICMS base. For the transport variant they are copied from the ICMS
 * exempt and other fields.
 */
package com.ats.documentofiscal.service.sintegra.impl;

import com.ats.basico.model.pojo.enumeration.IsentoOutras;
import com.ats.documentofiscal.model.pojo.DocumentoEntradaSimples;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.sintegra.model.pojo.auxiliar.ConteudoSintegra;
import com.ats.sintegra.model.pojo.auxiliar.NotaFiscalServicoTransporteSintegra;
import com.ats.sintegra.model.pojo.auxiliar.NotaFiscalSintegra;
import com.ats.sintegra.model.pojo.auxiliar.SubstituicaoTributariaSintegra;

import java.math.BigDecimal;

/**
 * Service para geração do conteúdo de documentos de entrada simples
 */
public class DocumentoEntradaSimplesConteudoSintegraServiceImpl<Documento extends DocumentoEntradaSimples> extends AbstractDocumentoEntradaConteudoSintegraService<Documento> {

    @Override
    protected int getCFOP(Documento doc) {
        // The CFOP string must be numeric, or parseInt throws NumberFormatException.
        return Integer.parseInt(doc.getCfop().getCfop());
    }

    @Override
    protected void preencheValoresNota(NotaFiscalSintegra nf, Documento doc) {
        super.preencheValoresNota(nf, doc);
        // The ICMS base is subtracted only when the ICMS value is positive: a total of 1000 with
        // base 600 and value 50 gives 400, and the same total with value 0 gives 1000.
        BigDecimal valorIsentoOutras = doc.getValorNF().getTotalNF().getValorTotalNota()
                .subtract(BigDecimalUtil.isPositive(doc.getValorNF().getIcms().getValor())
                        ? doc.getValorNF().getIcms().getBase()
                        : BigDecimalUtil.ZERO);
        // A base larger than the total would make the amount negative, so it is clamped to zero.
        valorIsentoOutras = BigDecimalUtil.isNegative(valorIsentoOutras) ? BigDecimalUtil.ZERO : valorIsentoOutras;
        // The whole amount goes to exactly one field, chosen by the CST's IsentoOutras value; with
        // a null CST or any other value, both fields become 0.0, replacing whatever the base class
        // set.
        nf.setValorIsentaNaoTributada((doc.getCst() == null ? null : doc.getCst().getIsentoOutrasICMS()) == IsentoOutras.ISENTO ? valorIsentoOutras.doubleValue() : 0.0);
        nf.setValorOutras((doc.getCst() == null ? null : doc.getCst().getIsentoOutrasICMS()) == IsentoOutras.OUTRAS ? valorIsentoOutras.doubleValue() : 0.0);
    }

    @Override
    protected void preencheValoresNota(NotaFiscalServicoTransporteSintegra cn, Documento doc) {
        super.preencheValoresNota(cn, doc);
        // Null ICMS exempt or other values are passed through NullUtil.doubleNotNull before being
        // set.
        cn.setValorIsentaNaoTributada(NullUtil.doubleNotNull(doc.getValorNF().getIcms().getValorIsenta()));
        cn.setValorOutras(NullUtil.doubleNotNull(doc.getValorNF().getIcms().getValorOutras()));
    }

    @Override
    protected NotaFiscalSintegra criaRegistroNotaFiscal(ConteudoSintegra conteudo, Documento doc) {
        NotaFiscalSintegra nf = super.criaRegistroNotaFiscal(conteudo, doc);
        // Runs after the base class builds the register, so these value rules take precedence over
        // the base class values.
        preencheValoresNota(nf, doc);
        return nf;
    }

    @Override
    protected SubstituicaoTributariaSintegra criaRegistroSTNota(ConteudoSintegra conteudo, Documento doc) {
        SubstituicaoTributariaSintegra st = super.criaRegistroSTNota(conteudo, doc);
        // Which preencheValoresNota overload runs here depends on the static type
        // SubstituicaoTributariaSintegra.
        preencheValoresNota(st, doc);
        return st;
    }

}
