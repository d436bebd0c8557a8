/*
 * Fills the product-specific fields of the goods record for Acabado items: the production
 * indicator, the tax situation and the ICMS rate. It also adds the item's tax data to the hash
 * validation.
 */
package com.ats.basico.service.atocotepe.impl;

import com.ats.arquivofiscal.mercadoria.pojo.auxiliar.ConteudoArquivoMercadoria;
import com.ats.arquivofiscal.mercadoria.pojo.auxiliar.MercadoriaArquivoMercadoria;
import com.ats.arquivofiscal.mercadoria.pojo.enumeration.IPPTArquivoMercadoria;
import com.ats.arquivofiscal.mercadoria.pojo.enumeration.SituacaoTributariaArquivoMercadoria;
import com.ats.basico.model.pojo.itemestoque.Acabado;
import com.ats.basico.model.pojo.itemestoque.enumeration.IndicadorProducao;

/**
 * Serviço de processamento de conteúdo para o arquivo de mercadoria para produtos acabados.
 */
public class AcabadoConteudoArquivoMercadoriaService<Pojo extends Acabado>
        extends AbstractItemConteudoArquivoMercadoriaService<Pojo> {

    @Override
    protected void completaCampos(MercadoriaArquivoMercadoria reg, Pojo item, ConteudoArquivoMercadoria conteudo) {
        // Only PROPRIA maps to PROPRIO; any other indicator, null included, is reported as
        // TERCEIRO.
        reg.setIndicadorProducao(item.getIndicadorProducao() == IndicadorProducao.PROPRIA
                ? IPPTArquivoMercadoria.PROPRIO
                : IPPTArquivoMercadoria.TERCEIRO);

        // These defaults are set first, so with no tax data the record stays ISENTO with rate 0,
        // and an alert names the product code.
        reg.setSituacaoTributaria(SituacaoTributariaArquivoMercadoria.ISENTO);
        reg.setAliquota(0D);

        if (item.getImposto() == null) {
            conteudo.getMensagens()
                    .adicionarAlerta(new StringBuilder("O produto ").append(item.getCodigo())
                            .append(" não possui informações de imposto.").toString());
        } else {
            // Each of the four listed situations maps to its file equivalent; any other value
            // falls to default and keeps the ISENTO set above.
            switch (item.getImposto().getSituacaoTributaria()) {
                case TRIBUTADO:
                    reg.setSituacaoTributaria(SituacaoTributariaArquivoMercadoria.ICMS);
                    break;
                case NAO_TRIBUTADO:
                    reg.setSituacaoTributaria(SituacaoTributariaArquivoMercadoria.NAO_TRIBUTADO);
                    break;
                case ISENTO:
                    reg.setSituacaoTributaria(SituacaoTributariaArquivoMercadoria.ISENTO);
                    break;
                case SUBSTITUICAO_TRIBUTARIA:
                    reg.setSituacaoTributaria(SituacaoTributariaArquivoMercadoria.SUBSTITUICAO_TRIBUTARIA);
                    break;
                default:
                    break;
            }

            // A missing ECF ICMS rate gives 0; otherwise the rate's getAliquota() is converted
            // with doubleValue().
            reg.setAliquota(item.getImposto().getAliqIcmsEcf() == null ? 0D
                    : item.getImposto().getAliqIcmsEcf().getAliquota().doubleValue());
        }

    }

    @Override
    protected boolean validaRegistro(MercadoriaArquivoMercadoria reg, Pojo item, ConteudoArquivoMercadoria conteudo) {
        // Because of short-circuit evaluation, the tax hash is checked only after the item and
        // default-price hashes pass; any failure makes the record invalid.
        if (super.validaRegistro(reg, item, conteudo) && this.getHashCamposService().validaHash(item.getImposto())) {
            return true;
        }

        return false;
    }

}
