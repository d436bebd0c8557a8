/*
 * Builds an HQL query string from a report's fields. montaHqlRelatorio first groups the fields
 * into MapeamentoTabela entries, one per table plus key relation, each with a label such as __1 or
 * __2. It then inverts that grouping into a field-to-mapping map and appends the select, from and
 * where clauses in that order, each followed by a newline. The select clause follows field order,
 * and the from clause follows each mapping's ordem. The where clause joins each mapping that names
 * a key table to that table's mapping. The maps are built anew on each call; only the logger is
 * static.
 */
package com.ats.relatorio.model.dao.impl.util;

import com.ats.relatorio.exception.ReportGenerationException;
import com.ats.relatorio.model.pojo.CampoRelatorio;
import com.ats.relatorio.model.pojo.Relatorio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * Gerador automático de HQL para o relatório informado, conforme os seus campos.
 */
public class HqlRelatorio {

    private static final Logger logger = Logger.getLogger(HqlRelatorio.class);

    /**
     * Worked example: take fields Pedido.numero, Pedido.data and Cliente.nome with ordem 1, 2 and
     * 3, the last with key table Pedido, key field id and relation field pedido. They give "select
     * __1.numero, __1.data, __2.nome", then "from Pedido __1, Cliente __2", then "where __2.pedido
     * = __1.id". A missing key table surfaces here as ReportGenerationException.
     */
    public static String montaHqlRelatorio(Relatorio rel, String... filtros) {
        logger.debug("Entrando em montaHqlRelatorio(" + rel + ", " + filtros + ")");

        StringBuffer hql = new StringBuffer();

        Map<MapeamentoTabela, Collection<CampoRelatorio>> mapaTabelas = mapeiaTabelas(rel);
        // Must run after mapeiaTabelas, since it reads the mappings and the labels set there.
        Map<CampoRelatorio, MapeamentoTabela> mapaCampos = mapeiaCampos(mapaTabelas);

        hql.append(montaClausulaSelect(rel, mapaCampos)).append('\n');
        hql.append(montaClausulaFrom(mapaTabelas)).append('\n');
        hql.append(montaClausulaWhere(mapaTabelas)).append('\n');

        logger.debug("HQL gerado: " + hql.toString());

        return hql.toString();
    }

    /**
     * Mapeia os campos conforme suas tabelas. Um mapeamento trata os dados de uma tabela, utilizando uma label específica
     * para se diferenciar das demais tabelas.
     */
    protected static Map<MapeamentoTabela, Collection<CampoRelatorio>> mapeiaTabelas(Relatorio rel) {
        logger.debug("Entrando em mapeiaTabelas(" + rel + ")");
        Map<MapeamentoTabela, Collection<CampoRelatorio>> mapa = new HashMap<>();

        // Labels follow the order in which each distinct mapping is first met in getCampos.
        int i = 1; // label numérica incremental
        for (CampoRelatorio cr : rel.getCampos()) {
            // A mapping is built per field only to find its group. Equality uses the table and,
            // when a non-blank key table is set, also the key table, key field and relation field,
            // so fields of one table with the same relation share one entry.
            MapeamentoTabela mt = new MapeamentoTabela(cr);
            Collection<CampoRelatorio> campos = mapa.get(mt);

            if (campos == null) {
                // tabela ainda não mapeada

                campos = new ArrayList<CampoRelatorio>();
                // Only the first field's mapping is stored, so the group's label and ordem come
                // from that field. Setting the label after the lookup keeps the key findable
                // because the label takes no part in equals or hashCode.
                mt.setLabel("__" + i);

                // insere o mapeamento
                mapa.put(mt, campos);

                i++;
            }

            // Fields keep their getCampos order inside each group.
            campos.add(cr);
        }
        logger.debug("Mapeamento obtido: " + mapa);
        return mapa;
    }

    /**
     * Mapeia as tabelas conforme seus campos.
     */
    protected static Map<CampoRelatorio, MapeamentoTabela> mapeiaCampos(
            Map<MapeamentoTabela, Collection<CampoRelatorio>> mapaTabelas) {
        Map<CampoRelatorio, MapeamentoTabela> mapa = new HashMap<>();

        for (Map.Entry<MapeamentoTabela, Collection<CampoRelatorio>> en : mapaTabelas.entrySet()) {
            MapeamentoTabela mt = en.getKey();
            Collection<CampoRelatorio> campos = en.getValue();

            for (CampoRelatorio cr : campos) {
                // Every field of a group points to the group's shared mapping object, whose label
                // the select clause reads.
                mapa.put(cr, mt);
            }
        }
        return mapa;
    }

    /**
     * Monta a cláusula SELECT, referenciando as labels das tabelas.
     */
    protected static String montaClausulaSelect(Relatorio rel, Map<CampoRelatorio, MapeamentoTabela> mapaCampos) {
        StringBuffer sb = new StringBuffer("select ");

        boolean primeiro = true;
        for (CampoRelatorio cr : rel.getCampos()) {
            MapeamentoTabela mt = mapaCampos.get(cr);

            if (!primeiro) {
                sb.append(", ");
            }

            // Each field is written as label.field, such as __2.nome, in getCampos order, with no
            // separator before the first.
            sb.append(mt.getLabel()).append('.').append(cr.getNomeCampo());

            primeiro = false;
        }

        return sb.toString();
    }

    /**
     * Gera a cláusula FROM, incluindo as demais tabelas (no caso de referência a tabelas-chave) usando as labels
     * definidas.
     */
    protected static String montaClausulaFrom(Map<MapeamentoTabela, Collection<CampoRelatorio>> mapaTabelas) {
        StringBuffer sb = new StringBuffer("from ");

        boolean primeiro = true;
        // The TreeSet orders mappings through compareTo, by the ordem of each group's first field,
        // so tables follow field order instead of HashMap order.
        for (MapeamentoTabela mt : new TreeSet<MapeamentoTabela>(mapaTabelas.keySet())) {
            if (!primeiro) {
                sb.append(", ");
            }

            // The label serves as the alias, as in "Cliente __2".
            sb.append(mt.getTabela()).append(' ').append(mt.getLabel());
            primeiro = false;
        }

        return sb.toString();
    }

    /**
     * Monta o WHERE do HQL gerado, criando os filtros por tabela-chave.
     */
    protected static String montaClausulaWhere(Map<MapeamentoTabela, Collection<CampoRelatorio>> mapaTabelas) {
        StringBuffer sb = new StringBuffer();

        boolean primeiro = true;
        // Conditions follow HashMap iteration order, not ordem. Only mappings with a non-blank key
        // table add a condition, and conditions after the first are preceded by a newline and
        // "and".
        for (MapeamentoTabela mt : mapaTabelas.keySet()) {
            if (mt.getTabelaChave() != null && !"".equals(mt.getTabelaChave())) {
                // possui tabela-chave; procuramos as suas labels
                MapeamentoTabela mtchave = buscaTabela(mapaTabelas, mt.getTabelaChave());

                // The key table must be one of the report's own tables; otherwise generation stops
                // with an exception naming it.
                if (mtchave == null) {
                    throw new ReportGenerationException("Não foi localizada, dentre as tabelas pertencentes ao relatório, a tabela-chave \"" + mt.getTabelaChave() + "\"");
                }

                if (!primeiro) {
                    sb.append("\nand ");
                }

                // The relation field goes on this mapping's label and the key field on the key
                // table's label. A null or empty field name leaves the bare label, as in "__2 =
                // __1.id".
                referenciaCampo(sb, mt.getLabel(), mt.getCampoRelacao()).append(" = ");
                referenciaCampo(sb, mtchave.getLabel(), mt.getCampoChave());

                primeiro = false;
            }
        }

        String s = sb.toString();
        // With no keyed mapping the clause is empty and no where keyword is written.
        if ("".equals(s)) {
            return "";
        }

        return "where " + s;
    }

    /**
     * Busca nas tabelas informadas a tabela mapeada de mesmo nome, independente dos demais atributos.
     */
    protected static MapeamentoTabela buscaTabela(Map<MapeamentoTabela, Collection<CampoRelatorio>> mapaTabelas,
            String nomeTabela) {
        // Matches by table name only and returns the first match in ordem order, even one that has
        // its own key table; returns null when nothing matches.
        for (MapeamentoTabela mt : new TreeSet<MapeamentoTabela>(mapaTabelas.keySet())) {
            if (nomeTabela.equals(mt.getTabela())) {
                return mt;
            }
        }
        return null;
    }

    /**
     * Appends label, or label.field when a field name is present, and returns the same buffer so
     * calls can be chained.
     */
    protected static StringBuffer referenciaCampo(StringBuffer sb, String label, String campo) {
        sb.append(label);

        if (!(campo == null || "".equals(campo))) {
            sb.append('.').append(campo);
        }

        return sb;
    }

    /**
     * One use of a table in the query: the table name, the optional relation to a key table, and
     * the alias label given by mapeiaTabelas. Equality and hashing go through the normalized
     * toString form.
     */
    protected static class MapeamentoTabela implements Comparable {

        /**
         * Copied from the group's first field; compareTo and the from clause order by it.
         */
        private int ordem;
        private String tabela;
        private String tabelaChave;
        private String campoChave;
        private String campoRelacao;
        /**
         * Query alias such as __1, kept out of equals, hashCode and toString.
         */
        private String label;

        public MapeamentoTabela() {
        }

        /**
         * Unboxing campo.getOrdem() throws NullPointerException when the field's ordem is null.
         */
        public MapeamentoTabela(CampoRelatorio campo) {
            this.setOrdem(campo.getOrdem());
            this.setTabela(campo.getNomeTabela());
            this.setTabelaChave(campo.getNomeTabelaChave());
            this.setCampoChave(campo.getNomeCampoChave());
            this.setCampoRelacao(campo.getNomeCampoRelacao());
        }

        public String getCampoChave() {
            // Without a key table the key field is dropped, so leftover values cannot make two
            // plain uses of one table differ.
            if (this.getTabelaChave() == null) { // importante limpar este atributo
                this.campoChave = null;
            }

            return campoChave;
        }

        public void setCampoChave(String campoChave) {
            this.campoChave = campoChave;
        }

        public String getCampoRelacao() {
            if (this.getTabelaChave() == null) { // importante limpar este atributo
                this.campoRelacao = null;
            }

            return campoRelacao;
        }

        public void setCampoRelacao(String campoRelacao) {
            this.campoRelacao = campoRelacao;
        }

        public String getTabela() {
            return tabela;
        }

        public void setTabela(String tabela) {
            this.tabela = tabela;
        }

        public String getTabelaChave() {
            // A blank or whitespace-only key table becomes null on read, so every getter, equals
            // and hashCode treat it as absent.
            if (this.tabelaChave != null && "".equals(this.tabelaChave.trim())) {
                this.tabelaChave = null;
            }
            return tabelaChave;
        }

        public void setTabelaChave(String tabelaChave) {
            this.tabelaChave = tabelaChave;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public int getOrdem() {
            return ordem;
        }

        public void setOrdem(int ordem) {
            this.ordem = ordem;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof MapeamentoTabela) {
                // Compares toString forms, such as "Cliente;Pedido;id;pedido" against "Cliente",
                // which keeps equals consistent with hashCode.
                return this.toString().equals(obj.toString());
            }

            return super.equals(obj);
        }

        @Override
        public String toString() {
            // new StringBuffer throws NullPointerException on a null table; a null key field or
            // relation field is written as the text null.
            StringBuffer sb = new StringBuffer(this.getTabela());
            if (this.getTabelaChave() != null) {
                sb.append(';').append(this.getTabelaChave());
                sb.append(';').append(this.getCampoChave());
                sb.append(';').append(this.getCampoRelacao());
            }
            return sb.toString();
        }

        @Override
        public int hashCode() {
            // Sums the same parts that toString uses, so equal mappings hash alike; null key parts
            // add zero.
            int hash = this.getTabela().hashCode();
            if (this.getTabelaChave() != null) {
                hash += this.getTabelaChave().hashCode();
                // campos de relação podem estar ausentes mesmo com tabela-chave
                hash += this.getCampoChave() == null ? 0 : this.getCampoChave().hashCode();
                hash += this.getCampoRelacao() == null ? 0 : this.getCampoRelacao().hashCode();
            }
            return hash;
        }

        @Override
        public int compareTo(Object o) {
            if (this.equals(o)) {
                return 0;
            }

            // Unequal mappings order by the ordem difference; for example, ordem 3 against 1 gives
            // 2.
            return this.getOrdem() - ((MapeamentoTabela) o).getOrdem();
        }

    }

}
