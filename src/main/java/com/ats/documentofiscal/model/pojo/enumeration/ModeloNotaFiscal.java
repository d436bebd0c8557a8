/*
 * Describes each invoice model with display text, its Sintegra document type and, for service
 * models, a DES file model code, which is null for the other models. modelosCorrespondentes
 * reverses the Sintegra mapping. On the first call it builds, under the class lock, a map from
 * each Sintegra type to the models that use it. It then gathers the models for the requested types
 * into a set, so each model appears once. getModelosCTR returns the three transport-document
 * models as a fixed list.
 */
package com.ats.documentofiscal.model.pojo.enumeration;

import com.ats.framework.model.pojo.Descritivel;
import com.ats.framework.util.NullUtil;
import com.ats.sintegra.model.pojo.enumeration.TipoModeloDocumentoFiscalSintegra;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public enum ModeloNotaFiscal implements Descritivel {
    /**
     * Seven models share NOTA_FISCAL as their Sintegra type: the two normal models and five
     * service ones. A lookup by NOTA_FISCAL returns all seven.
     */
    NF_SAIDA("NF de saída normal", TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL, null),
    NF_VENDA_CONSUMIDOR("NF de venda do consumidor", TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL_VENDA_CONSUMIDOR, null),
    NF_PRODUTOR_RURAL("NF de produtor rural", TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL_PRODUTOR, null),
    NF_ENERGIA_ELETRICA("NF de energia elétrica", TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL_CONTA_ENERGIA, null),
    NF_ENTRADA("NF de entrada normal", TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL, null),
    NF_SERVICO_COMUNICACAO("NF de serviço de comunicação", TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL_SERVICO_COMUNICACAO, null),
    NF_SERVICO_TELECOMUNICACAO("NF de serviço de telecomunicação", TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL_SERVICO_TELECOM, ArquivoDESModeloDocumento.NF_SERVICO_TELECOMUNICACAO),
    CONHEC_TRANSP_RODOVIARIO("Conhecimento de transporte rodoviário", TipoModeloDocumentoFiscalSintegra.CONHECIMENTO_TRANSPORTE_RODOVIARIO_CARGAS, null),
    CONHEC_TRANSP_AEREO("Conhecimento de transporte aéreo", TipoModeloDocumentoFiscalSintegra.CONHECIMENTO_AEREO, null),
    NF_ELETRONICA("Nota fiscal eletrônica", TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL_ELETRONICA, null),
    NF_SERVICO("NF de serviço", TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL, ArquivoDESModeloDocumento.NF_SERVICO),
    NF_FATURA_SERVICO("NF fatura de serviço", TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL, ArquivoDESModeloDocumento.NF_FATURA_SERVICO),
    NF_SERVICO_AVULSA("NF de serviço avulsa", TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL, ArquivoDESModeloDocumento.NF_SERVICO_AVULSA),
    NFSe_SERVICO_ELETRONICA("NFS-e – Nota fiscal de serviço eletrônica", TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL, ArquivoDESModeloDocumento.NFSe_SERVICO_ELETRONICA),
    CONHEC_TRANSP_ELETRONICO("Conhecimento de transporte eletrônico", TipoModeloDocumentoFiscalSintegra.CONHECIMENTO_TRANSPORTE_ELETRONICO, null),
    /**
     * NF_ALUGUEL reuses the NF_SERVICO DES code, so both write the same value to a DES file.
     */
    NF_ALUGUEL("NF de aluguel", TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL, ArquivoDESModeloDocumento.NF_SERVICO),
    NF_CONSUMIDOR_FINAL_ELETRONICA("Nota fiscal eletrônica para consumidor final", TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL_CONSUMIDOR_FINAL_ELETRONICA, null),
    NOTA_FISCAL_AGUA_CANALIZADA("NF de água canalizada", TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL_AGUA_CANALIZADA, null);

    private final String descricao;
    private final TipoModeloDocumentoFiscalSintegra modeloSintegra;
    /**
     * getCodigoArquivoDES returns null for every model built with a null third argument.
     */
    private final ArquivoDESModeloDocumento codigoArquivoDES;

    private ModeloNotaFiscal(String descricao, TipoModeloDocumentoFiscalSintegra modeloSintegra, ArquivoDESModeloDocumento codigoArquivoDES) {
        this.descricao = descricao;
        this.modeloSintegra = modeloSintegra;
        this.codigoArquivoDES = codigoArquivoDES;
    }

    @Override
    public String getDescricao() {
        return descricao;
    }

    public TipoModeloDocumentoFiscalSintegra getModeloSintegra() {
        return modeloSintegra;
    }

    public ArquivoDESModeloDocumento getCodigoArquivoDES() {
        return codigoArquivoDES;
    }

    /**
     * Lazily built cache; null until the first modelosCorrespondentes call, filled once inside the
     * synchronized block and not changed afterwards.
     */
    private static Map<TipoModeloDocumentoFiscalSintegra, Collection<ModeloNotaFiscal>> modelosCorrespondentes;

    public static ModeloNotaFiscal[] modelosCorrespondentes(final TipoModeloDocumentoFiscalSintegra... tiposSintegra) {
        // The class lock makes the one-time build run only once, even if several threads make
        // their first call at the same time.
        synchronized (ModeloNotaFiscal.class) {
            if (modelosCorrespondentes == null) {
                modelosCorrespondentes = new EnumMap<TipoModeloDocumentoFiscalSintegra, Collection<ModeloNotaFiscal>>(TipoModeloDocumentoFiscalSintegra.class);
                for (final ModeloNotaFiscal modelo : values()) {
                    // Groups models by Sintegra type; because values() is iterated in declaration
                    // order, each list keeps that order.
                    Collection<ModeloNotaFiscal> modelos = modelosCorrespondentes.get(modelo.getModeloSintegra());
                    if (modelos == null) {
                        modelos = new ArrayList<ModeloNotaFiscal>();
                        modelosCorrespondentes.put(modelo.getModeloSintegra(), modelos);
                    }
                    modelos.add(modelo);
                }
            }
        }
        // A HashSet removes duplicates when a type is passed twice. Its iteration order, not
        // declaration order, sets the order of the returned array.
        final Set<ModeloNotaFiscal> lista = new HashSet<ModeloNotaFiscal>();
        for (final TipoModeloDocumentoFiscalSintegra tipo : tiposSintegra) {
            final Collection<ModeloNotaFiscal> modelos = modelosCorrespondentes.get(tipo);
            // Types with no model are skipped; passing NOTA_FISCAL_ELETRONICA alone returns just
            // NF_ELETRONICA, and passing no types returns an empty array.
            if (!NullUtil.isEmpty(modelos)) {
                lista.addAll(modelos);
            }
        }
        return lista.toArray(new ModeloNotaFiscal[lista.size()]);
    }

    public static List<ModeloNotaFiscal> getModelosCTR() {
        // Arrays.asList returns a fixed-size list, so add or remove calls on it throw
        // UnsupportedOperationException.
        return Arrays.asList(CONHEC_TRANSP_RODOVIARIO, CONHEC_TRANSP_AEREO, CONHEC_TRANSP_ELETRONICO);
    }

}
