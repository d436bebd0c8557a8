/*
 * Validates CSOSN records and converts codes between CSOSN and CST using a rule table read from a
 * semicolon-separated resource. The first conversion call fills two maps with the same rule
 * objects, one keyed by CSOSN for converteParaCST and one keyed by CST for converteParaCSOSN. Both
 * methods scan a key's rules in file order and return the first rule whose optional rate and base
 * limits accept the inputs. validaCstCsosnSimples checks CST/CSOSN pairs against fixed
 * combinations and groups the offending items under one message per problem key.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.CSOSNBO;
import com.ats.basico.model.dao.CSOSNDAO;
import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.auxiliar.ComparacaoCstCsosn;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.IOUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ListaMensagensDetalhada;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ObjectUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapUtil;
import com.ats.framework.exception.ConfigurationException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CSOSNBOImpl<Pojo extends CSOSN> extends CodigoSituacaoBOImpl<Pojo> implements CSOSNBO<Pojo> {

    private static final long serialVersionUID = -8535104793647456812L;

    /**
     * Compared against the last three characters of the CSOSN code in requerCEST, so a leading
     * origin digit does not affect the result.
     */
    private static final Set<String> CODIGOS_EXIGEM_CEST = CollectionUtil.setOf("201", "202", "203", "500", "900");

    /**
     * Both maps stay empty until the first conversion call fills them. Each key maps to a list of
     * rules in file order, and every RegraCst object is shared by the two maps.
     */
    private Map<String, List<RegraCst>> regrasCst = new HashMap<>();
    private Map<String, List<RegraCst>> regrasCsosn = new HashMap<>();

    /**
     * Delegates to the DAO, which lists only active records, using the lookup key and value fields
     * configured for this BO.
     */
    public Collection<ChaveValor> listaChaveValor() {
        return getCsosnDAO().listaChaveValorAtivos(getCampoLookupChave(), getCampoLookupValor());
    }

    /**
     * Both checks run before ValidationUtil.trataMensagens, so a length error and a duplicate
     * error are passed on together. The duplicate check runs even when the code is empty. The
     * superclass validation runs only after trataMensagens returns, and the method returns true
     * whenever it completes.
     */
    @Override
    public boolean valida(final Pojo pojo) {

        final ListaMensagens msg = new ListaMensagens();

        if (NullUtil.isEmpty(pojo.getCodigoCSOSN())) {
            msg.adicionarErro("O preenchimento do campo \"CSOSN\" é obrigatório.");
        } else if (pojo.getCodigoCSOSN().length() < 3 || pojo.getCodigoCSOSN().length() > 4) {
            msg.adicionarErro("O campo \"CSOSN\" deve ter entre 3 e 4 caracteres.");
        }

        if (getCsosnDAO().isCsosnRepetido(pojo)) {
            msg.adicionarErro("Já existe outro CSOSN cadastrado com o mesmo código.");
        }

        ValidationUtil.trataMensagens(msg);

        super.valida(pojo);
        return true;
    }

    /**
     * Unchecked cast of the generic DAO. It relies on the injected DAO being a CSOSNDAO.
     */
    @SuppressWarnings("unchecked")
    protected CSOSNDAO<Pojo> getCsosnDAO() {
        return (CSOSNDAO<Pojo>) getDao();
    }

    /**
     * Returns null for an empty code, for a CSOSN with no rules, or when no rule's limits accept
     * the inputs. Example: "1102" gives origin "1" and key "102". If the first "102" rule whose
     * limits admit the rate and base has CST "040", the result is "140".
     */
    @Override
    public String converteParaCST(String csosn, BigDecimal base, BigDecimal aliquota) {
        if (NullUtil.isEmpty(csosn)) {
            return null;
        }

        csosn = csosn.trim();

        // The check and the load happen under one lock, so concurrent first calls load the table
        // only once.
        synchronized (this.regrasCst) {
            if (this.regrasCst.isEmpty()) {
                preencheMapaRegras();
            }
        }

        // Only codes longer than three characters carry an origin, which is their first character.
        // Three-character codes get origin "0".
        final String origem = (csosn.length() > 3) ? csosn.substring(0, 1) : "0";
        csosn = StringUtil.strZero(StringUtil.ultimos(csosn, 3), 3);
        base = BigDecimalUtil.percent(base);
        aliquota = BigDecimalUtil.percent(aliquota);

        final List<RegraCst> regras = this.regrasCst.get(csosn);

        if (regras == null) {
            return null;
        }

        // Rules are tried in file order and the first match wins. A null limit means that side is
        // unbounded. Limits are inclusive because only strictly smaller or larger values are
        // skipped, so a rule with rate min 0 and max 0 accepts only a zero rate.
        for (final RegraCst regra : regras) {
            if (regra.getAliquotaMin() != null && aliquota.compareTo(regra.getAliquotaMin()) < 0) {
                continue;
            } else if (regra.getAliquotaMax() != null && aliquota.compareTo(regra.getAliquotaMax()) > 0) {
                continue;
            } else if (regra.getBaseMin() != null && base.compareTo(regra.getBaseMin()) < 0) {
                continue;
            } else if (regra.getBaseMax() != null && base.compareTo(regra.getBaseMax()) > 0) {
                continue;
            }

            // Only the last two digits of the rule's three-digit CST are appended to the CSOSN's
            // origin.
            return new StringBuilder(origem).append(StringUtil.strZero(StringUtil.ultimos(regra.getCst(), 2), 2)).toString();
        }

        return null;
    }

    /**
     * The CST must be non-null and non-empty, because its first character is taken as the origin.
     * The remaining characters are padded to three so they match the padded CST keys. For example,
     * "020" gives origin "0" and key "020".
     */
    @Override
    public String converteParaCSOSN(String cst, BigDecimal base, BigDecimal aliquota) {

        synchronized (this.regrasCst) {
            if (this.regrasCsosn.isEmpty()) {
                preencheMapaRegras();
            }
        }

        final String origemCst = cst.substring(0, 1);

        cst = StringUtil.strZero(cst.substring(1), 3);
        base = BigDecimalUtil.percent(base);
        aliquota = BigDecimalUtil.percent(aliquota);

        final List<RegraCst> regras = this.regrasCsosn.get(cst);

        if (regras == null) {
            return null;
        }

        for (final RegraCst regra : regras) {
            if (regra.getAliquotaMin() != null && aliquota.compareTo(regra.getAliquotaMin()) < 0) {
                continue;
            } else if (regra.getAliquotaMax() != null && aliquota.compareTo(regra.getAliquotaMax()) > 0) {
                continue;
            } else if (regra.getBaseMin() != null && base.compareTo(regra.getBaseMin()) < 0) {
                continue;
            } else if (regra.getBaseMax() != null && base.compareTo(regra.getBaseMax()) > 0) {
                continue;
            }

            // The rule's CSOSN is appended exactly as read from column 0, without padding.
            return new StringBuilder(origemCst).append(regra.getCsosn()).toString();
        }

        return null;
    }

    /**
     * The relative resource path resolves against this class's package. The header row is skipped,
     * and blank lines are ignored. Column 0 holds the CSOSN, column 1 the CST (padded to three),
     * and columns 3 to 6 the rate min, rate max, base min and base max. Column 2 is not read. Each
     * row's rule is added to both maps.
     */
    private void preencheMapaRegras() {
        InputStream in = null;
        BufferedReader rd = null;
        int linha = 0;

        try {
            in = CSOSNBOImpl.class.getResourceAsStream("resource/regrasCsosnParaCst.csv");
            rd = new BufferedReader(new InputStreamReader(in));

            linha = 1;
            rd.readLine(); // Primeira linha é o cabeçalho

            for (String textoLinha; (textoLinha = rd.readLine()) != null;) {

                linha++;

                if (!NullUtil.isEmpty(textoLinha)) {
                    final String[] colunas = textoLinha.split(";");
                    final RegraCst regra = new RegraCst();

                    regra.setCsosn(colunas[0]);
                    regra.setCst(StringUtil.strZero(colunas[1], 3));
                    regra.setAliquotaMin(leNumero(colunas, 3));
                    regra.setAliquotaMax(leNumero(colunas, 4));
                    regra.setBaseMin(leNumero(colunas, 5));
                    regra.setBaseMax(leNumero(colunas, 6));

                    MapUtil.inclui(this.regrasCst, regra.getCsosn(), regra);
                    MapUtil.inclui(this.regrasCsosn, regra.getCst(), regra);
                }
            }
        } catch (final IOException e) {
            throw new ConfigurationException("Erro ao carregar as regras de CSOSN -> CST", e);
        } catch (final Exception e) {
            // Covers row errors such as a row with fewer than two columns or a number BigDecimal
            // cannot parse, and adds the line number.
            throw new ConfigurationException(new StringBuilder("Erro ao carregar as regras de CSOSN -> CST, na linha ").append(linha).toString(), e);
        } finally {
            IOUtil.fecha(in);
            IOUtil.fecha(rd);
        }
    }

    /**
     * Missing trailing columns and empty cells both yield null, which means no limit on that side.
     * A comma decimal separator is accepted, so "12,5" becomes 12.5.
     */
    private BigDecimal leNumero(final String[] colunas, final int idx) {
        if (idx >= colunas.length) {
            return null;
        }

        final String s = colunas[idx];

        return NullUtil.isEmpty(s) ? null : new BigDecimal(s.replace(",", "."));
    }

    @Override
    public CSOSN buscaPeloCodidoCSOSN(final String codigoCsosn) {
        return getCsosnDAO().buscaPeloCodidoCSOSN(codigoCsosn);
    }

    /**
     * Pairs missing either code are skipped. Otherwise the base ICMS must be non-null, because
     * compareTo is called on it directly. Only the last two characters of the CST and the last
     * three of the CSOSN are compared, so origin digits are ignored.
     */
    @Override
    public <T> List<ChaveValor<String, ListaMensagensDetalhada<ComparacaoCstCsosn<T>>>> validaCstCsosnSimples(final Iterable<ComparacaoCstCsosn<T>> dados) {

        // LinkedHashMap keeps problem keys in the order they are first found, so the returned list
        // follows the first occurrence of each problem.
        final Map<String, ChaveValor<String, List<ComparacaoCstCsosn<T>>>> mensagens = new LinkedHashMap<String, ChaveValor<String, List<ComparacaoCstCsosn<T>>>>();

        for (final ComparacaoCstCsosn<T> dado : dados) {
            if (dado.getCst() == null || dado.getCsosn() == null) {
                continue;
            }

            final String cst = StringUtil.ultimos(dado.getCst().getCodigoCST(), 2);
            final String csosn = StringUtil.ultimos(dado.getCsosn().getCodigoCSOSN(), 3);
            final boolean baseIgual100 = BigDecimalUtil.equals(dado.getBaseIcms(), BigDecimalUtil.CEM);
            final boolean baseMenorQue100 = dado.getBaseIcms().compareTo(BigDecimalUtil.CEM) < 0;
            final boolean baseMaiorQueZero = BigDecimalUtil.isPositive(dado.getBaseIcms());
            final boolean aliquotaZero = BigDecimalUtil.isZero(dado.getAliquotaIcms());
            final boolean aliquotaMaiorQueZero = BigDecimalUtil.isPositive(dado.getAliquotaIcms());

            // Example: CSOSN "101" with CST ending "40" is reported under 101_not00. With CST
            // "00", base 100 and rate 18, no 101 rule fires.
            if ("101".equals(csosn) && !ObjectUtil.estaDentre(cst, "00", "20")) {
                registraProblema(mensagens, dado, "101_not00", "O CSOSN 101 utilizado nos itens relacionados na tabela abaixo é tributado no regime tributário Simples Nacional com direito a aproveitamento de crédito, portanto devem ser utilizados CST´s terminados em 00 ou 20.");
            }

            if ("101".equals(csosn) && "00".equals(cst) && (baseMenorQue100 || aliquotaZero)) {
                registraProblema(mensagens, dado, "101_00", "O CSOSN 101 utilizado nos itens relacionados na tabela abaixo é tributado no regime tributário Simples Nacional com direito a aproveitamento de crédito e os CSTs terminados em 00 devem ser tributados integralmente (a base do ICMS deve ser igual a 100% e a alíquota maior que 0,00).");
            }

            if ("101".equals(csosn) && "20".equals(cst) && (baseIgual100 || aliquotaZero)) {
                registraProblema(mensagens, dado, "101_20", "O CSOSN 101 utilizado nos itens relacionados na tabela abaixo é tributado no regime tributário Simples Nacional com direito a aproveitamento de crédito e os CSTs terminados em 20 devem ser tributados com redução de base de cálculo (a base do ICMS deve ser menor 100% e a alíquota maior que 0,00).");
            }

            if ("102".equals(csosn) && "40".equals(cst) && (baseMaiorQueZero || aliquotaMaiorQueZero)) {
                registraProblema(mensagens, dado, "102_40", "O CSOSN 102 utilizado nos itens relacionados na tabela abaixo é tributado no regime tributário Simples Nacional e não da direito a aproveitamento de crédito (não pode haver alíquota nem base de ICMS - CSTs terminados em 40 são isentos).");
            }

            if ("102".equals(csosn) && !"40".equals(cst)) {
                registraProblema(mensagens, dado, "102_not40", "O CSOSN 102 utilizado nos itens relacionados na tabela abaixo é tributado no regime tributário Simples Nacional e não dá direito a aproveitamento de crédito (não pode haver alíquota nem base de ICMS - Recomenda-se CSTs terminados em 40).");
            }

            if ("500".equals(csosn) && !"60".equals(cst)) {
                registraProblema(mensagens, dado, "500_not60", "O CSOSN 500 utilizado nos itens relacionados na tabela abaixo é tributado anteriormente por substituição tributária ou por antecipação e portanto deve ser utilizado em conjunto com CSTs terminados em 60.");
            }

            if ("500".equals(csosn) && "60".equals(cst) && (baseMaiorQueZero || aliquotaMaiorQueZero)) {
                registraProblema(mensagens, dado, "500_60", "O CSOSN 500 utilizado nos itens relacionados na tabela abaixo é tributado anteriormente por substituição tributária ou por antecipação e portanto deve ser utilizado em conjunto com CSTs terminados em 60 sem alíquota e sem base de ICMS.");
            }
        }

        final List<ChaveValor<String, ListaMensagensDetalhada<ComparacaoCstCsosn<T>>>> retorno = new ArrayList<>();

        // Each group becomes a pair of the problem key and a detailed message list built from the
        // message text and the affected items as an array.
        for (final Map.Entry<String, ChaveValor<String, List<ComparacaoCstCsosn<T>>>> entrada : mensagens.entrySet()) {
            @SuppressWarnings("unchecked")
            final ComparacaoCstCsosn<T>[] causas = entrada.getValue().getValor().toArray(new ComparacaoCstCsosn[entrada.getValue().getValor().size()]);

            retorno.add(new ChaveValorImpl<String, ListaMensagensDetalhada<ComparacaoCstCsosn<T>>>(entrada.getKey(), new ListaMensagensDetalhada<ComparacaoCstCsosn<T>>(entrada.getValue().getChave(), causas)));
        }

        return retorno;
    }

    /**
     * Takes the last three characters of the CSOSN code. A null pojo passes null to ultimos.
     */
    @Override
    public boolean requerCEST(final Pojo pojo) {
        final String doisUltimosDigitos = StringUtil.ultimos(pojo == null ? null : pojo.getCodigoCSOSN(), 3);
        return CODIGOS_EXIGEM_CEST.contains(doisUltimosDigitos);
    }

    /**
     * The first item registered under a key fixes that key's message text. Later items with the
     * same key are only appended to the list.
     */
    private <T> void registraProblema(final Map<String, ChaveValor<String, List<ComparacaoCstCsosn<T>>>> mensagens, final ComparacaoCstCsosn<T> comparacao, final String chave, final String mensagem) {
        ChaveValor<String, List<ComparacaoCstCsosn<T>>> cv = mensagens.get(chave);

        if (cv == null) {
            cv = new ChaveValorImpl<String, List<ComparacaoCstCsosn<T>>>(mensagem, new ArrayList<ComparacaoCstCsosn<T>>());
            mensagens.put(chave, cv);
        }

        cv.getValor().add(comparacao);
    }

    /**
     * One row of the rule table. A null min or max leaves that side unbounded, and limits are
     * inclusive when matched.
     */
    private static class RegraCst {
        private String csosn;
        private String cst;
        private BigDecimal aliquotaMin;
        private BigDecimal aliquotaMax;
        private BigDecimal baseMin;
        private BigDecimal baseMax;

        public String getCsosn() {
            return this.csosn;
        }

        public void setCsosn(final String csosn) {
            this.csosn = csosn;
        }

        public String getCst() {
            return this.cst;
        }

        public void setCst(final String cst) {
            this.cst = cst;
        }

        public BigDecimal getAliquotaMin() {
            return this.aliquotaMin;
        }

        public void setAliquotaMin(final BigDecimal aliquotaMin) {
            this.aliquotaMin = aliquotaMin;
        }

        public BigDecimal getAliquotaMax() {
            return this.aliquotaMax;
        }

        public void setAliquotaMax(final BigDecimal aliquotaMax) {
            this.aliquotaMax = aliquotaMax;
        }

        public BigDecimal getBaseMin() {
            return this.baseMin;
        }

        public void setBaseMin(final BigDecimal baseMin) {
            this.baseMin = baseMin;
        }

        public BigDecimal getBaseMax() {
            return this.baseMax;
        }

        public void setBaseMax(final BigDecimal baseMax) {
            this.baseMax = baseMax;
        }
    }
}
