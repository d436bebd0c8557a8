/*
 * Tracks yes/no confirmation dialogs by string key. Code asks verificaConfirmacao; while the key
 * has no answer it records a DescricaoMensagem in mensagens and returns false, so the caller can
 * show the pending messages. Answers go into confirmacoes, by confirma and naoConfirma or directly
 * through getConfirmacoes as a Boolean or the String "true", and the next check with that key
 * returns them. Both maps are LinkedHashMaps, so dialogs keep the order in which they were first
 * registered.
 */
package com.ats.framework.util;

import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.service.validation.annotations.MiniTabela;
import com.ats.framework.util.enumeration.MotivoLiberacao;
import com.ats.framework.util.map.MapUtil;
import com.google.common.base.Function;

import java.io.Serializable;
import java.security.InvalidParameterException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.core.annotation.AnnotationUtils;

public class MensagensConfirmacao implements Serializable {

    private static final long               serialVersionUID = 6066787544607372289L;

    private Map<String, DescricaoMensagem>  mensagens        = new LinkedHashMap<String, DescricaoMensagem>();
    private Map<String, Object>             confirmacoes     = new LinkedHashMap<String, Object>();

    public MensagensConfirmacao() {
        super();
    }

    public Map<String, DescricaoMensagem> getMensagens() {
        return mensagens;
    }

    public Map<String, Object> getConfirmacoes() {
        return confirmacoes;
    }

    /**
     * Only keys with a registered message count; an answer stored for an unknown key never makes
     * this true.
     */
    public boolean isConfirmacoesPendentes() {
        for (String chave : mensagens.keySet()) {
            if (isPendente(chave)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An empty mensagens map gives true; answers for keys without a message are not looked at.
     */
    public boolean isTudoConfirmado() {
        for (String chave : mensagens.keySet()) {
            if (!isConfirmado(chave)) {
                return false;
            }
        }
        return true;
    }

    public boolean isExistente(String chave) {
        if (mensagens.get(chave) != null) {
            return true;
        }
        return false;
    }

    /**
     * Looks only at confirmacoes, so a key never registered is also pending, and an answer stored
     * as null counts as pending too.
     */
    public boolean isPendente(String chave) {
        if (confirmacoes.get(chave) == null) {
            return true;
        }
        return false;
    }

    public boolean isRespondido(String chave) {
        if (isExistente(chave) && !isPendente(chave)) {
            return true;
        }
        return false;
    }

    /**
     * Only Boolean true or the exact, case-sensitive String "true" mean yes; any other String
     * means no, and any other type throws InvalidParameterException.
     */
    public boolean isConfirmado(String chave) {
        if (!isRespondido(chave)) {
            return false;
        }

        Object o = confirmacoes.get(chave);

        /* Deve estar respondido */
        if (o == null) {
            return false;
        }

        if (o instanceof Boolean) {
            return (Boolean) o;
        } else if (o instanceof String) {
            return "true".equals(o);
        } else {
            throw new InvalidParameterException("Tipo de objeto inesperado passado para a confirmação. Esperava-se um Boolean ou um String, mas foi passado um " + o.getClass().getName());
        }
    }

    /**
     * Answered with anything but yes, such as Boolean false or the String "TRUE"; unexpected types
     * still throw through isConfirmado.
     */
    public boolean isNegado(String chave) {
        if (isRespondido(chave) && !isConfirmado(chave)) {
            return true;
        }
        return false;
    }

    public void confirma(String chave) {
        confirmacoes.put(chave, true);
    }

    public void naoConfirma(String chave) {
        confirmacoes.put(chave, false);
    }

    public void removeConfirmacao(String chave) {
        confirmacoes.remove(chave);
    }

    /**
     * Drops both the message and the answer, so a later check with this key registers the dialog
     * again.
     */
    public void removeDialogo(String chave) {
        mensagens.remove(chave);
        confirmacoes.remove(chave);
    }

    /**
     * @param chave
     *            <tt>chave</tt> do diálogo (identificador único)
     * @param mensagem
     * 
     * @return true, caso o diálogo tenha sido confirmado; false caso contrário (se ainda não houver resposta, registra o diálogo
     *         <tt>mensagem</tt> para ser exibido ao usuário)
     */
    public boolean verificaConfirmacao(String chave, String mensagem) {
        return verificaConfirmacao(chave, mensagem, (Object[]) null);
    }

    public boolean verificaConfirmacaoComSenha(String chave, String mensagem, MotivoLiberacao motivo, GeradorLiberacao geradorLiberacao) {
        return verificaConfirmacao(chave, mensagem, motivo, geradorLiberacao, null);
    }

    public boolean verificaConfirmacao(String chave, String mensagem, Object[] causas) {
        return verificaConfirmacao(chave, mensagem, null, null, causas);
    }

    /**
     * @param chave
     *            chave do diálogo (identificador único)
     * @param mensagem
     * 
     * @return true, caso o diálogo tenha sido confirmado; false caso contrário (se ainda não houver resposta, registra o diálogo
     *         <tt>mensagem</tt> para ser exibido ao usuário)
     */
    private boolean verificaConfirmacao(String chave, String mensagem, MotivoLiberacao motivo, GeradorLiberacao geradorLiberacao, Object[] causas) {
        // Three cases: with no answer the dialog is registered or replaced and false is returned;
        // an answer without a registered message is read leniently, where anything but
        // Boolean.TRUE or "true" is a no and nothing throws; otherwise isConfirmado decides and
        // may throw on an unexpected type.
        if (isPendente(chave)) {
            // Asking again while still pending replaces the description, and the new one takes a
            // fresh id.
            mensagens.put(chave, new DescricaoMensagem(chave, mensagem, motivo, geradorLiberacao, causas));
            return false;
        } else if (!isExistente(chave)) {
            Object o = confirmacoes.get(chave);
            return Boolean.TRUE.equals(o) || "true".equals(o);
        } else {
            return isConfirmado(chave);
        }
    }

    /**
     * Limpa todos os dados necessários para fazer todos os demais outros métodos de confirmação retornarem valores padrões.
     */
    public void reseta() {
        mensagens.clear();
        confirmacoes.clear();
    }

    public static class DescricaoMensagem implements Serializable {

        private static final long            serialVersionUID = -5443946916521808024L;

        /**
         * Static counter shared by all descriptions of the loaded class; static fields are not
         * serialized, so each new JVM starts it again at 1.
         */
        private static long                  proximoId        = 1;

        private long                         id;
        private String                       chave;
        private String                       chaveId;
        private String                       mensagem;
        private MotivoLiberacao              motivoLiberacao;
        /** Gerador de metadado de liberação */
        private GeradorLiberacao             geradorLiberacao;
        private Object[]                     causas;

        /**
         * Transient, so after deserialization it is null and getCausasClassificadas rebuilds it
         * from causas.
         */
        private transient List<ChaveValor<String, Collection<Object>>> causasClassificadas;

        /*===================================================================================================================
          CONSTRUTORES
          ===================================================================================================================*/
        public DescricaoMensagem() {
        }

        public DescricaoMensagem(String chave, String mensagem, MotivoLiberacao motivo, GeradorLiberacao dadoLiberacao, Object[] causas) {
            id = proximoId++;

            this.chave = chave;
            // Makes the key unique per description: chave "saldo" with id 7 gives "saldo.7", and a
            // null chave gives "null.7".
            chaveId = new StringBuilder(String.valueOf(this.chave)).append('.').append(id).toString();

            this.mensagem = mensagem;

            // Motive and generator are filled only through verificaConfirmacaoComSenha; the other
            // checks pass null.
            this.motivoLiberacao = motivo;
            this.geradorLiberacao = dadoLiberacao;

            this.causas = causas;
        }

        /*===================================================================================================================
          GETTERS E SETTERS
          ===================================================================================================================*/
        public long getId() {
            return id;
        }

        public String getChave() {
            return chave;
        }

        public String getChaveId() {
            return chaveId;
        }

        public void setChaveId(String chaveId) {
            this.chaveId = chaveId;
        }

        public String getMensagem() {
            return mensagem;
        }

        public MotivoLiberacao getMotivoLiberacao() {
            return motivoLiberacao;
        }

        public GeradorLiberacao getGeradorLiberacao() {
            return geradorLiberacao;
        }

        public Object[] getCausas() {
            return causas;
        }

        public List<ChaveValor<String, Collection<Object>>> getCausasClassificadas() {
            if (causasClassificadas == null) {
                // Computed once and cached; when NullUtil.isEmpty reports no causes, the immutable
                // empty list from Collections is stored.
                if (NullUtil.isEmpty(causas)) {
                    causasClassificadas = Collections.emptyList();
                } else {
                    /* Agrupa as causas pelo valor da anotação MiniTabela de sua classe */
                    Map<String, Collection<Object>> mapa = MapUtil.classifica(Arrays.asList(causas), new Function<Object, String>() {
                        public String apply(Object objeto) {
                            // Spring's findAnnotation also searches superclasses and interfaces,
                            // and a class without MiniTabela falls in the group "generico". Each
                            // cause must be non-null, since getClass is called on it.
                            MiniTabela miniTabela = AnnotationUtils.findAnnotation(objeto.getClass(), MiniTabela.class);
                            return miniTabela == null ? "generico" : miniTabela.value();
                        }
                    });
                    causasClassificadas = MapUtil.chaveValor(mapa);
                }
            }

            return causasClassificadas;
        }
    }

    /**
     * Extends Serializable because instances are held in DescricaoMensagem, which is serialized
     * along with MensagensConfirmacao.
     */
    public interface GeradorLiberacao extends Serializable {

        public Persistent montaDadoLiberacao(DescricaoMensagem descricaoMensagem);

    }

}
