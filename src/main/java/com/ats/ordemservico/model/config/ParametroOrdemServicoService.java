/*
 * Declares the "os" group of system parameters as getter/setter pairs, one pair per property. Each
 * getter's @ParameterProperty gives the stored type (BOOLEAN, ENUM, DOUBLE, a PERSISTENT entity or
 * an ARRAY of entities). For the scalar types it gives a default written as a string, and for
 * entity types the bean name in boPersistent. Only getters carry this metadata, and each setter
 * writes the property its matching getter reads. Every method is @Transactional, so when called
 * through a Spring proxy, loading or storing a referenced entity happens inside a transaction. All
 * properties declare local = false.
 */
package com.ats.ordemservico.model.config;

import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;
import com.ats.ordemservico.model.pojo.enumeration.DataMovimentoDiario;
import com.ats.ordemservico.model.pojo.enumeration.TipoOrdemServicoVeiculo;
import com.ats.ordemservico.model.pojo.enumeration.TipoSistemaOrdemServico;

import java.util.Collection;

import org.springframework.transaction.annotation.Transactional;

/**
 * Every property below belongs to the group named "os"; ParametroVeiculo declares its own group as
 * "veiculo".
 */
@ParameterInterface(nome = "os")
public interface ParametroOrdemServicoService {

    /**
     * BOOLEAN defaults are written as the strings "false" or "true"; this one starts as false.
     */
    @Transactional
    @ParameterProperty(local = false, tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, valorDefault = "false")
    Boolean getBloqueiaAlteracaoItemServ();

    @Transactional
    void setBloqueiaAlteracaoItemServ(Boolean bloqueiaAlteracaoItemServ);

    @Transactional
    @ParameterProperty(local = false, tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, valorDefault = "false")
    Boolean getPermiteInfPrecoInfAoCusto();

    @Transactional
    void setPermiteInfPrecoInfAoCusto(Boolean permiteInfPrecoInfAoCusto);

    @Transactional
    @ParameterProperty(local = false, tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, valorDefault = "false")
    Boolean getLiberaRecusaOsComDtDifDaAtual();
    
    @Transactional
    void setLiberaRecusaOsComDtDifDaAtual(Boolean liberaRecusaOsComDtDifDaAtual);
        
    @Transactional
    @ParameterProperty(local = false, tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, valorDefault = "false")
    Boolean getPermiteAbrirOsComDtDifDaAtual();
    
    @Transactional
    void setPermiteAbrirOsComDtDifDaAtual(Boolean permiteAbrirOsComDtDifDaAtual);
    
    @Transactional
    @ParameterProperty(local = false, tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, valorDefault = "false")
    Boolean getPermiteAbrirOsComOsEmAberto();
    
    @Transactional
    void setPermiteAbrirOsComOsEmAberto(Boolean permiteAbrirOsComOsEmAberto);
    
    /**
     * Unlike most booleans in this group, this one defaults to "true".
     */
    @Transactional
    @ParameterProperty(local = false, tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, valorDefault = "true")
    Boolean getImprimePrecoProdServComDesc();
    
    @Transactional
    void setImprimePrecoProdServComDesc(Boolean imprimePrecoProdServComDesc);
    
    /**
     * PERSISTENT properties name the bean to load through in boPersistent and declare no
     * valorDefault, so no entity is set until the setter is called.
     */
    @Transactional
    @ParameterProperty(local = false, tipo = ParameterProperty.ParameterPropertyType.PERSISTENT, boPersistent = "operacaoSaidaBO")
    OperacaoSaida getOpSdNaoBxEstoqueNaoGeraFinc();

    @Transactional
    void setOpSdNaoBxEstoqueNaoGeraFinc(OperacaoSaida operacaoSaida);    
    
    /**
     * Shares the "operacaoSaidaBO" bean with the properties just above and below; the three differ
     * only in the property they store.
     */
    @Transactional
    @ParameterProperty(local = false, tipo = ParameterProperty.ParameterPropertyType.PERSISTENT, boPersistent = "operacaoSaidaBO")
    OperacaoSaida getOpSdBxEstoqueNaoGeraFinanc();

    @Transactional
    void setOpSdBxEstoqueNaoGeraFinanc(OperacaoSaida operacaoSaida);
    
    @Transactional
    @ParameterProperty(local = false, tipo = ParameterProperty.ParameterPropertyType.PERSISTENT, boPersistent = "operacaoSaidaBO")
    OperacaoSaida getOpSdBxEstoqueGeraFinanc();

    @Transactional
    void setOpSdBxEstoqueGeraFinanc(OperacaoSaida operacaoSaida);
    
    /**
     * The Familia and Unidade properties follow the same PERSISTENT pattern, using the "familiaBO"
     * and "unidadeBO" beans.
     */
    @Transactional
    @ParameterProperty(local = false, tipo = ParameterProperty.ParameterPropertyType.PERSISTENT, boPersistent = "familiaBO")
    Familia getFamilia();
    
    @Transactional
    void setFamilia(Familia parFamilia);
    
    @Transactional
    @ParameterProperty(local = false, tipo = ParameterProperty.ParameterPropertyType.PERSISTENT, boPersistent = "unidadeBO")
    Unidade getUnidade();
    
    @Transactional
    void setUnidade(Unidade parUnidade);
    
    /**
     * The ENUM default "VEICULO" is plain text naming a TipoSistemaOrdemServico value, so renaming
     * that constant means changing this string too.
     */
    @Transactional
    @ParameterProperty(local = false, tipo = ParameterProperty.ParameterPropertyType.ENUM, valorDefault = "VEICULO")
    TipoSistemaOrdemServico getTipoOrdemServico();

    @Transactional
    void setTipoOrdemServico(TipoSistemaOrdemServico parTipoOrdemservico);
    
    @Transactional
    @ParameterProperty(local = false, tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, valorDefault = "false")
    Boolean getUsaControleExpedicao();

    @Transactional
    void setUsaControleExpedicao(Boolean usaControleExpedicao);
    
    /**
     * Defaults to the TipoOrdemServicoVeiculo value named "CARRO"; the same text-naming rule
     * applies.
     */
    @Transactional
    @ParameterProperty(local = false, tipo = ParameterProperty.ParameterPropertyType.ENUM, valorDefault = "CARRO")
    TipoOrdemServicoVeiculo getTipoVeiculoPadrao();

    @Transactional
    void setTipoVeiculoPadrao(TipoOrdemServicoVeiculo tipoVeiculoPadrao);

    /**
     * ARRAY holds a collection of Usuario entities loaded through "usuarioBO"; it has no default,
     * and the setter replaces the whole collection.
     */
    @Transactional
    @ParameterProperty(local = false, tipo = ParameterProperty.ParameterPropertyType.ARRAY, boPersistent = "usuarioBO")
    Collection<Usuario> getUsuariosReabrirOS();

    @Transactional
    void setUsuariosReabrirOS(Collection<Usuario> usuariosReabrirOS);
    
    /**
     * Defaults to "true", so changing an OS in the PDV is allowed until this is switched off.
     */
    @Transactional
    @ParameterProperty(local = false, tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, valorDefault = "true")
    Boolean getPermiteAlterarOSNoPDV();

    @Transactional
    void setPermiteAlterarOSNoPDV(Boolean parPermiteAlterarOSNoPDV);
    
    @Transactional
    @ParameterProperty(local = false, tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, valorDefault = "false")
    Boolean getPermiteDescontoFaturOSNoPDV();

    @Transactional
    void setPermiteDescontoFaturOSNoPDV(Boolean parPermiteDescontoFaturOSNoPDV);
    
    /**
     * Defaults to the DataMovimentoDiario value named "QUALQUER".
     */
    @Transactional    
    @ParameterProperty(local = false, tipo = ParameterProperty.ParameterPropertyType.ENUM, valorDefault = "QUALQUER")
    DataMovimentoDiario getDataMovimentoDiario();

    @Transactional    
    void setDataMovimentoDiario(DataMovimentoDiario pardataMovimentoDiario);

    @Transactional    
    @ParameterProperty(local = false, tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, valorDefault = "false")
    Boolean getVerLimiteCredNaAbertura();

    @Transactional    
    void setVerLimiteCredNaAbertura(Boolean pariVerLimiteCredNaAbertura);
    
    /**
     * Defaults to "true"; the km and tank fields are required until this is set to false.
     */
    @Transactional
    @ParameterProperty(local = false, tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, valorDefault = "true")
    Boolean getObgCamposKmTanque();

    @Transactional
    void setObgCamposKmTanque(Boolean pObgCamposKmTanque);
    
    /**
     * Grupo is stored as a PERSISTENT entity through "grupoBO", like Familia and Unidade.
     */
    @Transactional
    @ParameterProperty(local = false, tipo = ParameterProperty.ParameterPropertyType.PERSISTENT, boPersistent = "grupoBO")
    Grupo getGrupo();

    @Transactional
    void setGrupo(Grupo parGrupo);
    
    /**
     * DOUBLE default "0.00", so the markup starts at zero; the setter takes a boxed Double.
     */
    @Transactional
    @ParameterProperty(local = false, tipo = ParameterProperty.ParameterPropertyType.DOUBLE, valorDefault = "0.00")
    Double getMarkupVendCasada();

    @Transactional
    void setMarkupVendCasada(Double markup);
}
