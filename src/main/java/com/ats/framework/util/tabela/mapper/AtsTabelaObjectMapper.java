/*
 * Builds column entries from the bean properties of a class, which it finds through Spring's
 * BeanUtils. setObjetoClasse stores the class and runs doMap only when the class changes. doMap
 * walks the readable properties recursively and turns nested beans into dotted paths such as
 * "cliente.nome". For each path it appends an entry with the last segment, the full path, the
 * getter and a label made from that segment. Methods such as defineMostrar and defineTotalizar
 * then set values on entries whose descendencia equals a given path.
 */
package com.ats.framework.util.tabela.mapper;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.tabela.map.AtsTabelaObjectMap;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.springframework.beans.BeanUtils;
import org.springframework.util.ClassUtils;

public class AtsTabelaObjectMapper implements AtsTabelaMapper {

    /**
     * Created on first use; setMapa accepts null, after which getMapa creates a fresh empty list.
     */
    private ArrayList<AtsTabelaObjectMap> mapa;
    /**
     * The class whose properties become entries; setting a different one runs doMap again.
     */
    private Class objetoClasse;
    /**
     * Holds the types on the current recursion path of getAllAttributes. For a root class A with a
     * property a of type A, a is expanded once and a.a is listed without expansion, because the
     * root itself is never put in the set.
     */
    private final Set<Class> classesEmExpansao = new HashSet<Class>();

    public AtsTabelaObjectMapper() {
        super();
    }

    public Class getObjetoClasse() {
        return objetoClasse;
    }

    /**
     * The reference comparison makes a repeated call with the same class do nothing; a different
     * class runs doMap, which appends to the existing list.
     */
    public void setObjetoClasse(Class classe) {
        if (classe == null) {
            throw new ConfigurationException("A Classe que veio para o AtsTabelaObjectMapper::setObjetoClasse() está nula");
        }
        if (getObjetoClasse() == null || classe != getObjetoClasse()) {
            objetoClasse = classe;
            doMap();
        }
    }

    protected void setMapa(ArrayList<AtsTabelaObjectMap> valor) {
        mapa = valor;
    }

    public ArrayList<AtsTabelaObjectMap> getMapa() {
        if (mapa == null) {
            setMapa(new ArrayList<AtsTabelaObjectMap>());
        }
        return mapa;
    }

    /**
     * "endereco.cidade" becomes "cidade"; a path without a dot comes back unchanged.
     */
    private String doExtractAtributoReal(String descendencia) {
        int indice = descendencia.lastIndexOf('.');
        if (indice != -1) {
            return descendencia.substring(indice + 1);
        }
        return descendencia;
    }

    /**
     * Puts a space before each uppercase letter: "dataNascimento" becomes "data Nascimento" and
     * "numeroCPF" becomes "numero C P F".
     */
    private String seekUpcase(String descendencia) {
        char[] desc = descendencia.toCharArray();
        StringBuilder retorno = new StringBuilder();
        for (int i = 0; i < desc.length; i++) {
            if (Character.isUpperCase(desc[i])) {
                retorno.append(" ").append(desc[i]);
            } else {
                retorno.append(desc[i]);
            }
        }
        return retorno.toString();
    }

    /**
     * "cliente.dataNascimento" becomes "Data Nascimento": last segment, first char uppercased,
     * rest spaced by seekUpcase; an empty segment makes charAt(0) throw.
     */
    private String doExtractAtributoExibicao(String descendencia) {
        descendencia = doExtractAtributoReal(descendencia);
        String primeiraLetra = new StringBuilder().append(descendencia.charAt(0)).toString().toUpperCase();
        descendencia = new StringBuilder().append(primeiraLetra).append(seekUpcase(descendencia.substring(1))).toString();
        return descendencia;
    }

    /**
     * Exact match on Date.class, so a subclass such as java.sql.Timestamp is not a leaf and is
     * expanded.
     */
    private Boolean isWrapper(Class classe) {
        if (ClassUtils.isPrimitiveWrapper(classe)
                || classe.equals(Date.class)) {
            return true;
        }
        return false;
    }

    /**
     * Returns null for Object, PersistentImpl and Class, so they add no nested paths; otherwise
     * returns path to getter in descriptor order, and properties without a getter are skipped.
     */
    private Map<String, Method> getAllAttributes(Class classe) {
        try {
            Map<String, Method> mapa = new LinkedHashMap<String, Method>();
            if (classe != Object.class
                    && classe != PersistentImpl.class
                    && classe != Class.class) {
                PropertyDescriptor[] atributos = BeanUtils.getPropertyDescriptors(classe);
                for (PropertyDescriptor atributo : atributos) {
                    String nome = atributo.getName();
                    Method metodo = atributo.getReadMethod();
                    if (metodo == null) {
                        continue;
                    }
                    Class retorno = metodo.getReturnType();
                    if (retorno != null && (isWrapper(retorno) || retorno == String.class)) {
                        mapa.put(nome, metodo);
                    } else if (!(retorno == Collection.class || retorno == Class.class)) {
                        mapa.put(nome, metodo);
                        Map<String, Method> aux = null;
                        // add returns false when the type is already on the path, which stops the
                        // recursion.
                        if (classesEmExpansao.add(retorno)) {
                            try {
                                aux = getAllAttributes(retorno);
                            } finally {
                                // Removal runs even when the nested call throws, so the set is
                                // left as it was before the call.
                                classesEmExpansao.remove(retorno);
                            }
                        }
                        if (aux != null) {
                            for (Map.Entry<String, Method> entry : aux.entrySet()) {
                                // A nested "nome" under "cliente" is stored as "cliente.nome";
                                // deeper levels prefix again.
                                mapa.put(new StringBuilder().append(nome).append(".").append(entry.getKey()).toString(), entry.getValue());
                            }
                        }
                    }
                }
                return mapa;
            } else {
                return null;
            }

        } catch (Exception e) {
            // A nested call's RuntimeException is caught and wrapped again here, once per level of
            // recursion.
            throw new RuntimeException(e.getMessage(), e);
        }

    }

    /**
     * For key "cliente.nome" this adds an entry with "nome", "cliente.nome", the nested type's
     * getNome and the label "Nome"; a null or empty map adds nothing.
     */
    public void doMap() {
        if (getObjetoClasse() == null) {
            throw new ConfigurationException("A classe está nula em AtsTabelaObjectMapper::doMap()");
        }
        Map<String, Method> map = getAllAttributes(getObjetoClasse());
        if (map != null && map.size() > 0) {
            for (Map.Entry<String, Method> entry : map.entrySet()) {
                getMapa().add(new AtsTabelaObjectMap(doExtractAtributoReal(entry.getKey()), entry.getKey(), entry.getValue(), doExtractAtributoExibicao(entry.getKey()), false, false, false, null, null, null, null, null));
            }
        }
    }

    public void defineMostrar(ArrayList<String> descendencias, Boolean mostrar) {
        for (int i = 0; i < descendencias.size(); i++) {
            for (int j = 0; j < getMapa().size(); j++) {
                if (getMapa().get(j).getDescendencia().equals(descendencias.get(i))) {
                    getMapa().get(j).setMostrar(mostrar);
                }
            }
        }
    }

    public void defineNovoAtributoExibicao(Properties propriedades) {
        for (Map.Entry<Object, Object> entry : propriedades.entrySet()) {
            for (int i = 0; i < getMapa().size(); i++) {
                if (getMapa().get(i).getDescendencia().equals((String) entry.getKey())) {
                    getMapa().get(i).setAtributoExibicao((String) entry.getValue());
                }
            }
        }
    }

    /**
     * For each entry it appends the real attribute, the path and the label, and ends each record
     * with the literal "<MUDA> "; it returns an empty string when there are no entries.
     */
    public String doSaidaTemporaria() {
        StringBuilder teste = new StringBuilder();
        for (int i = 0; i < getMapa().size(); i++) {
            teste.append("Atributo : ").append(getMapa().get(i).getAtributoReal());
            teste.append(" - ").append(getMapa().get(i).getDescendencia());
            teste.append(" - ").append(getMapa().get(i).getAtributoExibicao()).append("<MUDA> ");
        }

        return teste.toString();
    }

    /**
     * Values are cast to Boolean, so string values from a loaded properties file throw
     * ClassCastException.
     */
    public void defineTotalizar(Properties propriedades) {
        for (Map.Entry<Object, Object> valor : propriedades.entrySet()) {
            for (int i = 0; i < getMapa().size(); i++) {
                if (getMapa().get(i).getDescendencia().equals((String) valor.getKey())) {
                    getMapa().get(i).setTotalizar((Boolean) valor.getValue());
                }
            }
        }
    }

    /**
     * Same matching and Boolean cast as defineTotalizar, applied to comprimir.
     */
    public void defineCompressao(Properties propriedades) {
        for (Map.Entry<Object, Object> entry : propriedades.entrySet()) {
            for (int i = 0; i < getMapa().size(); i++) {
                if (getMapa().get(i).getDescendencia().equals((String) entry.getKey())) {
                    getMapa().get(i).setComprimir((Boolean) entry.getValue());
                }
            }
        }
    }

    public void defineLargura(Map<String, Integer> larguras) {
    }

    public void defineColunaSelecionavel(Map<String, String> selecionaveis) {
    }

    public void defineHint(Map<String, String> hints) {
    }

    public void definePrecisao(Map<String, Integer> precisoes) {
    }

    public void defineLink(Map<String, String> links) {
    }

    public void defineAtributoGenerico(Map<String, Object> propriedades, String metodo, Object valor) {
    }
}
