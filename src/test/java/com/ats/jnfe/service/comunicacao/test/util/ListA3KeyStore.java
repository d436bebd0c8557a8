package com.ats.jnfe.service.comunicacao.test.util;


import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.Enumeration;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;


/**
 * Classe utilizada para verificar os certificados salvos no token.
 *
 * Utilizado principalmente para testar a configuração do token.
 */
public class ListA3KeyStore {

    public static void main(String[] args) throws Exception {
        
        // Prints 32 or 64. The JVM must have the same bitness as the PKCS#11 DLL named in the
        // configuration, or the provider cannot load it.
        System.out.println(System.getProperty("sun.arch.data.model"));

        Provider p = Security.getProvider("SunPKCS11").configure(getConfigCartao());
        Security.addProvider(p);

        JPasswordField password = new JPasswordField(10);
        password.setEchoChar('*');
        JOptionPane.showMessageDialog(null, password, "Senha", JOptionPane.PLAIN_MESSAGE);
        char[] senha = password.getPassword();

        //Iniciando o KeyStore e carregando o repositorio
        KeyStore ksKeys = KeyStore.getInstance("pkcs11", p);
        // A PKCS#11 keystore takes no input stream. The password typed in the dialog is passed to
        // the token as its PIN.
        ksKeys.load(null, senha);

        //Imprimindo os aliases do KeyStore.
        Enumeration<String> aliases = ksKeys.aliases();
        while (aliases.hasMoreElements()) {
            System.out.println(aliases.nextElement());
        }
    }

    private static String getConfigCartao() {
        StringBuilder sb = new StringBuilder()
                .append("name = ")
                .append("Token")
                .append("\n")
                .append("library = ")
                // the token's PKCS#11 library (e.g. Debian's softhsm2: /usr/lib/softhsm/libsofthsm2.so)
                .append(System.getProperty("jnfe.pkcs11.biblioteca", "C:/Windows/System32/eTPKCS11.dll"))
                .append("\n")
                .append("showInfo = true");
        // Provider.configure reads an inline configuration when it starts with "--".
        return "--" + sb.toString();
    }
}
