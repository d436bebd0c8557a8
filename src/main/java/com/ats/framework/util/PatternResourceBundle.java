package com.ats.framework.util;

import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Uma implementação de {@link ResourceBundle} baseada em expressões regulares.<br>
 * <br>
 * Utilizando expressões regulares como chaves do ResourceBundle, fica possível
 * reduzir muito a quantidade de entradas necessárias no arquivo de bundle.
 * Adicionalmente, os grupos da expressões regulares podem ser utilizados como
 * argumentos dentro do <code>MessageFormat</code> da mensagem propriamente
 * dita.
 */
public class PatternResourceBundle extends ResourceBundle {

    private Map<String, ?> map;
    private Map<String, Pattern> patternCache;

    /**
     * Implementação de Enumeration baseada em um Iterator
     */
    protected static class IteratorEnumeration implements Enumeration<String> {

        private Iterator<String> iterator;

        public IteratorEnumeration(Iterator<String> iterator) {
            this.iterator = iterator;

        }

        @Override
        public boolean hasMoreElements() {
            return iterator.hasNext();
        }

        @Override
        public String nextElement() {
            return iterator.next();
        }
    }

    public PatternResourceBundle(Map<String, ?> map) {
        this.map = map;
    }

    public PatternResourceBundle(ResourceBundle resourceBundle) {
        this(new ResourceBundleMap(resourceBundle));
    }

    public PatternResourceBundle(InputStream in) {
        this(new KeyValueResourceMap(in));
    }

    public PatternResourceBundle(Class<?> clazz) {
        this(MessageUtil.getResourceAsStream(clazz));
    }

    /**
     * Enumerates the regex keys themselves, not the concrete keys they can match.
     */
    @Override
    public Enumeration<String> getKeys() {
        return new IteratorEnumeration(getMap().keySet().iterator());
    }

    @Override
    protected Object handleGetObject(String chave) {
        // Achando a expressão regular que combina com a chave
        // que está sendo recebida por parâmetro...
        Map<String, ?> mapa = getMap();
        // Each key is a regular expression tried with find(), so it may match any part of chave.
        // The first matching key in the map's iteration order wins, so overlapping patterns depend
        // on that order. The value is a MessageFormat pattern, so single quotes in it act as
        // quoting. Returning null lets ResourceBundle fall back to its parent or throw
        // MissingResourceException.
        for (String key : getMap().keySet()) {
            Pattern pat = getPattern(key);
            Matcher mat = pat.matcher(chave);
            if (mat.find()) {

                // Encontrando o valor correspondente à chave
                String value = mapa.get(key).toString();

                // Fazendo substituições via MessageFormat
                value = MessageFormat.format(value, getMatchGroups(mat));
                return value;
            }

        }
        return null;
    }

    protected Map<String, Pattern> getPatternCache() {
        if (patternCache == null) {
            patternCache = new HashMap<String, Pattern>();
        }
        return patternCache;
    }

    /**
     * A key that is not a valid regular expression throws PatternSyntaxException from
     * handleGetObject.
     */
    protected Pattern getPattern(String regex) {
        Pattern pattern = getPatternCache().get(regex);
        if (pattern == null) {
            pattern = Pattern.compile(regex);
        }

        return pattern;
    }

    /**
     * Obtém os grupos (matched) da expressão regular
     *
     * @param mat Regex Matcher
     * @return array com os grupos
     */
    protected Object[] getMatchGroups(Matcher mat) {
        List<Object> lista = new ArrayList<Object>();
        // Groups 0 to groupCount() are passed, so {0} is the whole match and {1} the first
        // capture group. With two capture groups, the array holds the whole match and both
        // groups.
        int n = mat.groupCount();
        for (int i = 0; i <= n; i++) {
            lista.add(mat.group(i));
        }
        return lista.toArray();
    }

    public Map<String, ?> getMap() {
        return map;
    }
}
