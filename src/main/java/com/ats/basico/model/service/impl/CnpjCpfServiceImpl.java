/*
 * Validates Brazilian CPF and CNPJ numbers and reports problems into a ListaMensagens. valida does
 * the shared check on the unformatted value through the brazilutils validator, while validaFisica
 * and validaJuridica first enforce a minimum digit count for a person or a company and then
 * delegate to valida with their own label.
 */
package com.ats.basico.model.service.impl;

import com.ats.basico.model.service.CnpjCpfService;
import com.ats.framework.service.validation.AbstractValidationService;
import com.ats.framework.util.CNPJCPFUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationUtil;

import org.brazilutils.br.cpfcnpj.CpfCnpj;

public class CnpjCpfServiceImpl extends AbstractValidationService<String>
        implements CnpjCpfService {

    private static final long serialVersionUID = 695476771493208405L;

    @Override
    public boolean valida(String cnpjCpf, String descricao, ListaMensagens msg) {
        String prefixoErro = NullUtil.isEmpty(descricao) ? "" : descricao + ": ";


        // Formatting is stripped before the emptiness test, so a value that removeFormatacao
        // reduces to nothing fails the required-field check.
        cnpjCpf = CNPJCPFUtil.removeFormatacao(cnpjCpf);

        if (!ValidationUtil.validaCampoNaoVazio(msg, "CPF/CNPJ", cnpjCpf)) {
            return false;
        }

        CpfCnpj validador = new CpfCnpj(cnpjCpf);

        // A number whose characters are all the same is rejected even when its check digits come
        // out valid.
        if (!validador.isValid() || StringUtil.isSequenciaCaracteresRepetidos(cnpjCpf)) {
            msg.adicionarErro("O CPF/CNPJ informado não é válido.");
            return false;
        }

        return true;
    }

    @Override
    public boolean validaFisica(String cnpjCpf, String descricao, ListaMensagens msg) {
    	cnpjCpf = StringUtil.somenteDigitos(cnpjCpf);
        // Only a lower bound is checked here: for example "123.456" becomes "123456", six digits,
        // and is rejected, while longer values go on to valida.
        if (cnpjCpf.length() < 11) {
        	msg.adicionarErro("O CPF " 
        			+ CNPJCPFUtil.formataCpf(cnpjCpf)
        			+ " não é válido. Confira o CPF informado e tente novamente.");
        	return false;
        }
        return valida(cnpjCpf, "Pessoa física", msg);
    }

    @Override
    public boolean validaJuridica(String cnpjCpf, String descricao, ListaMensagens msg) {
    	cnpjCpf = StringUtil.somenteDigitos(cnpjCpf);
        if (cnpjCpf.length() < 14) {
        	msg.adicionarErro("O CNPJ " 
        			+ CNPJCPFUtil.formataCnpj(cnpjCpf)
        			+ " não é válido. Confira o CNPJ informado e tente novamente.");
        	return false;
        }
        return valida(cnpjCpf, "Pessoa jurídica", msg);
    }
}
