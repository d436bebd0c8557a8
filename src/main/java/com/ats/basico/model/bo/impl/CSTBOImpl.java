/*
 * Applies business rules to CST records: validation of code, DAPI code and the ICMS/IPI exemption
 * options; clearing a record for reuse; lookup by example when a code is set. It also passes CFOP,
 * version and ECF synchronization queries to the DAO. requerCEST compares the last two characters
 * of the code with a fixed set.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.CSTBO;
import com.ats.basico.model.dao.CSTDAO;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.enumeration.IsentoOutras;
import com.ats.basico.model.pojo.itemestoque.enumeration.ProcedenciaDestino;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class CSTBOImpl<Pojo extends CST> extends GenericBO<Pojo, Long> implements CSTBO<Pojo> {

    private static final long serialVersionUID = 2279515359201596162L;

    /**
     * Compared against the last two characters of the CST code, so the origin digit does not
     * matter.
     */
    private static final Set<String> CODIGOS_EXIGEM_CEST = CollectionUtil.setOf("10", "30", "60", "70", "90");

    private CSTDAO<Pojo> getCSTDAO() {
        return (CSTDAO<Pojo>) getDao();
    }

    public Collection<ChaveValor> listaChaveValor() {
        return getCSTDAO().listaChaveValorAtivos(getCampoLookupChave(), getCampoLookupValor());
    }

    /**
     * Clears the code, DAPI code, id and both CFOP collections before the superclass's own
     * clearing.
     */
    @Override
    public Pojo limpa(final Pojo pojo) {
        pojo.setCodigoCST("");
        pojo.setCodigoDAPI("");
        pojo.setId(null);
        pojo.setCfopsEntrada(null);
        pojo.setCfopsSaida(null);

        return super.limpa(pojo);
    }

    /**
     * All errors are collected first and handed to ValidationUtil.trataMensagens together. The
     * ICMS and IPI checks add the same text, so that message can appear twice. The superclass
     * validation runs only after trataMensagens returns.
     */
    @Override
    public boolean valida(final Pojo pojo) {

        final ListaMensagens msg = new ListaMensagens();

        if (getCSTDAO().isCSTRepetido(pojo)) {
            msg.adicionarErro("Já existe um CST com este código.");
        }
        if (NullUtil.isEmpty(pojo.getCodigoCST())) {
            msg.adicionarErro("O preenchimento do campo \"CST\" é obrigatório.");
        } else if (pojo.getCodigoCST().length() != 3) {
            msg.adicionarErro("O CST deve conter exatamente 3 dígitos.");
        }

        if (!NullUtil.isEmpty(pojo.getCodigoDAPI()) && !validaCodigoDAPI(pojo.getCodigoDAPI())) {
            msg.adicionarErro("Código DAPI inválido. O valor deve ser de 1 a 99");
        }

        if (!validaIsentoOutras(pojo.getIsentoOutrasICMS())) {
            msg.adicionarErro("Não foi possível validar a opção de isenção");
        }

        if (!validaIsentoOutras(pojo.getIsentoOutrasIPI())) {
            msg.adicionarErro("Não foi possível validar a opção de isenção");
        }

        ValidationUtil.trataMensagens(msg);

        super.valida(pojo);
        return true;
    }

    /**
     * Null, or any value other than ISENTO and OUTRAS, fails.
     */
    private Boolean validaIsentoOutras(final IsentoOutras isentoOutras) {
        if (isentoOutras != null) {
            if (isentoOutras.equals(IsentoOutras.ISENTO) || isentoOutras.equals(IsentoOutras.OUTRAS)) {
                return true;
            }
        }
        return false;
    }

    // Somente códigos numéricos fora do intervalo de 1 a 99 são rejeitados
    private Boolean validaCodigoDAPI(final String codigoDAPI) {
        if (codigoDAPI != null) {
            // Example: "05" parses to 5 and passes, "0" and "100" fail, and a code with any
            // non-digit character falls through to true.
            if (StringUtil.contemSomenteDigitos(codigoDAPI)
                    && Integer.parseInt(codigoDAPI) > 0 && Integer.parseInt(codigoDAPI) < 100) {
                return true;
            }
            if (StringUtil.contemSomenteDigitos(codigoDAPI)
                    && (Integer.parseInt(codigoDAPI) <= 0 || Integer.parseInt(codigoDAPI) >= 100)) {
                return false;
            }
        }

        return true;
    }

    @Override
    protected void preparaGravacao(final Pojo pojo) {
    }

    /**
     * With a CST code set, it searches by example and returns the first match in the collection's
     * iteration order. If nothing matches, it returns the given pojo unchanged. Without a code,
     * the superclass lookup decides.
     */
    @Override
    public Pojo busca(final Pojo pojo) {
        Collection<Pojo> csts = null;
        if (pojo != null && pojo.getCodigoCST() != null) {
            csts = buscaPorExemplo(pojo);

            if (csts != null && csts.size() > 0) {
                return csts.iterator().next();
            }
            return pojo;
        } else {
            return super.busca(pojo);
        }
    }

    @Override
    public List<ChaveValor<String, String>> chaveValorCfopsEntrada(final Long cstId, final ProcedenciaDestino procedenciaDestino) {
        return getCSTDAO().chaveValorCfopsEntrada(cstId, procedenciaDestino);
    }

    @Override
    public Date versionCST(final Long idCST) {
        return getCSTDAO().versionCST(idCST);
    }

    @Override
    public List<Pojo> getCSTSParaSincronizacaoECF(final Date version, final Long ultimoIdSincronizado) {
        return getCSTDAO().getCSTSParaSincronizacaoECF(version, ultimoIdSincronizado);
    }

    @Override
    public Pojo buscaPeloCST(final String cst) {
        return getCSTDAO().buscaPeloCST(cst);
    }

    /**
     * A null pojo passes null to ultimos. Example: "060" yields "60", which requires CEST.
     */
    @Override
    public boolean requerCEST(final Pojo pojo) {
        final String doisUltimosDigitos = StringUtil.ultimos(pojo == null ? null : pojo.getCodigoCST(), 2);
        return CODIGOS_EXIGEM_CEST.contains(doisUltimosDigitos);
    }
}
