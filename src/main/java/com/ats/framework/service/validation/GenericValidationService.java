package com.ats.framework.service.validation;

import com.ats.framework.service.validation.annotations.BeanValido;
import com.ats.framework.service.validation.annotations.MaiusculasSemAcento;
import com.ats.framework.service.validation.annotations.NaoRemoveEspacosEmBranco;
import com.ats.framework.service.validation.annotations.StringMaiusculas;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.IdentityHashSet;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationUtil;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

import org.hibernate.validator.ClassValidator;
import org.hibernate.validator.InvalidValue;

/**
 * Abstração de um Serviço de validações genéricas, a começar pelas mensagens de validações através do validador padrão (Hibernate Validator, com anotações nas
 * propriedades da classe do objeto validado).
 *
 *
 * @param <Pojo> a classe do objeto a ser validado.
 */
public class GenericValidationService<Pojo extends Serializable> extends AbstractValidationService<Pojo> {

    private static final long serialVersionUID = 6009320709303362713L;

    @Override
    public boolean valida(Pojo pojo, String descricao, ListaMensagens msg) {
        // A new visited set for each top-level call, so separate validations don't share state.
        return valida(pojo, descricao, msg, new IdentityHashSet());
    }

    /**
     * @see com.ats.framework.service.validation.AbstractValidationService#valida(Serializable, String, ListaMensagens)
     * @param controleCircularidade conjunto com os objetos que já foram validados, para não validar um objeto mais de uma vez.
     */
    protected boolean valida(Object objeto, String descricao, ListaMensagens msg, Collection<Object> controleCircularidade) {
        // An object already visited in this call counts as valid. It is added before its checks,
        // so a reference back to an ancestor ends the recursion.
        if (controleCircularidade.contains(objeto)) {
            return true;
        }
        controleCircularidade.add(objeto);
        boolean semErros = true;

        String prefixo = null; // Prefixo das mensagens deste objeto, com a descrição desse objeto no caso de ser sub-objeto de outro.
        // Example: descricao "endereco" makes every message of this object start with "endereco:".
        if (!NullUtil.isEmpty(descricao)) {
            prefixo = descricao + ":";
        } else {
            prefixo = "";
        }

        // Remove espaços em branco; coloca em maiúsculas antes de validar.
        Map<String, Object> valoresPropriedades = ClassUtil.getValoresPropriedades(objeto);
        // Values are normalized on the object itself before the validator runs, so the constraints
        // see the trimmed and upper-cased values.
        for (Map.Entry<String, Object> en : valoresPropriedades.entrySet()) {
            Object val = en.getValue();
            if (val instanceof String && ClassUtil.getAnotacaoPropriedade(objeto, en.getKey(), NaoRemoveEspacosEmBranco.class) == null) {
                String s = val.toString();
                String sTrim = s.trim();
                // Writes only when trimming changed the value.
                if (!s.equals(sTrim)) { // somente redefine a propriedade se houve alteração.
                    val = sTrim;
                    ClassUtil.setValorPropriedade(objeto, en.getKey(), val);
                }
            }
            StringMaiusculas stringMaiusculas = ClassUtil.getAnotacaoPropriedade(objeto, en.getKey(), StringMaiusculas.class);
            MaiusculasSemAcento maiusculasSemAcento = ClassUtil.getAnotacaoPropriedade(objeto, en.getKey(), MaiusculasSemAcento.class);
            // These annotations must be on String properties; the cast throws ClassCastException
            // on any other type.
            if ((stringMaiusculas != null || maiusculasSemAcento != null) && val != null) {
                val = ((String) val).toUpperCase();
                ClassUtil.setValorPropriedade(objeto, en.getKey(), val);
            }
            // Upper case is applied first, then removeAcentos works on that upper-cased value.
            if (maiusculasSemAcento != null && val != null) {
                val = StringUtil.removeAcentos((String) val);
                ClassUtil.setValorPropriedade(objeto, en.getKey(), val);
            }
        }

        // Mensagens padrões.
        ClassValidator validador = new ClassValidator(objeto.getClass());
        InvalidValue[] erros = validador.getInvalidValues(objeto);
        if (!NullUtil.isEmpty(erros)) {
            for (InvalidValue erro : erros) {
                String descricaoCampo = nomeCampoErro(erro);
                String mensagem = erro.getMessage();
                // The message uses {nomeCampo} to place the field description; otherwise the
                // description is put in front. Example with field "Nome" and prefix "endereco:":
                // "endereco:Nome: <message>".
                if (mensagem.contains("{nomeCampo}")) {
                    mensagem = mensagem.replace("{nomeCampo}", descricaoCampo.trim());
                } else {
                    mensagem = descricaoCampo + ": " + mensagem;
                }
                msg.adicionarErro(prefixo + mensagem);
            }
            semErros = false;
        }

        // Valida sub-objetos anotados com @BeanValido.
        valoresPropriedades = ClassUtil.getValoresPropriedades(objeto);
        for (Map.Entry<String, Object> en : valoresPropriedades.entrySet()) {
            BeanValido beanValido = ClassUtil.getAnotacaoPropriedade(objeto, en.getKey(), BeanValido.class);
            if (beanValido != null && en.getValue() != null) {
                String descricaoCampo = descricaoCampo(objeto, en.getKey());
                // &= keeps checking the other sub-objects after a failure. Prefixes build up, e.g.
                // "pedido:" plus "Cliente" gives messages starting with "pedido:Cliente:".
                semErros &= valida(en.getValue(), prefixo + descricaoCampo, msg, controleCircularidade);
            }
        }
        return semErros;
    }

    /**
     * Identificação do campo (como será mostrado na mensagem de erro).
     *
     * @param erro o erro.
     * @return a descrição do campo (veja {@link #descricaoCampo(Object, String)}).
     */
    protected String nomeCampoErro(InvalidValue erro) {
        Object bean = erro.getBean(); // objeto que contém a propriedade, em si validado (ou qualquer sub-objeto interno dele).
        String propriedade = erro.getPropertyName(); // propriedade em si.
        return descricaoCampo(bean, propriedade);
    }

    /**
     * Retorna a descrição do campo.
     * <p>
     * Consulta {@link ValidationUtil#descricaoCampo(Object, String)}.
     *
     * @see ValidationUtil#descricaoCampo(Object, String)
     */
    protected String descricaoCampo(Object bean, String propriedade) {
        return ValidationUtil.descricaoCampo(bean, propriedade);
    }

}
