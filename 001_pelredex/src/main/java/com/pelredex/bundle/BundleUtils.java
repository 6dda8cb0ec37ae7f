package com.pelredex.bundle;

import com.pelredex.util.LogUtils;

import java.text.MessageFormat;
import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Utilitario de manipulacao de Bundle
 *
 */
public final class BundleUtils
{
    /**
     * Single bundle shared by every lookup; configBundle replaces it, and the last successful load
     * stays in place.
     */
    private static ResourceBundle resourceBundle;

    private BundleUtils()
    {

    }

    static
    {
        // Loads base name "bundle.bundle" for the default locale; if no such bundle exists, the
        // class cannot be initialized.
        resourceBundle = ResourceBundle.getBundle("bundle.bundle");
    }

    /**
     * Configurar varriacao do Bundle 
     * 
     * @param variant
     */
    public static synchronized void configBundleVariant(String variant)
    {
        // Keeps the current language and country so only the variant changes.
        String language = resourceBundle.getLocale().getLanguage();
        String country = resourceBundle.getLocale().getCountry();
        configBundle(language, country, variant);
    }

    
    /**
     * Configurar Bundle multi tenant 
     * 
     * @param language
     * @param country
     * @param variant
     */
    public static synchronized void configBundle(String language, String country, String variant)
    {
        try
        {
            // The first attempt takes language, country and variant from the arguments.
            BundleUtils.resourceBundle = ResourceBundle.getBundle("bundle.bundle",
                    new Locale(language, country, variant));
        }
        catch (Exception ex)
        {
            LogUtils.generateSilent(ex);
            LogUtils.warning("NAO LOCALIZOU O BUNDLE DO MULTITENANT !!!");
            try
            {
                // Second attempt drops the variant, e.g. pt_BR instead of pt_BR_X.
                BundleUtils.resourceBundle = ResourceBundle.getBundle("bundle.bundle",
                        new Locale(language, country));
            }
            catch (RuntimeException ex1)
            {
                LogUtils.generateSilent(ex1);
                LogUtils.warning("NAO LOCALIZOU O BUNDLE APLICACAO !!!");
                try
                {
                    // Last attempt uses the language alone.
                    BundleUtils.resourceBundle = ResourceBundle.getBundle("bundle.bundle",
                            new Locale(language));
                }
                catch (RuntimeException ex2)
                {
                    // When every attempt fails, the previous bundle remains active.
                    LogUtils.generateSilent(ex2);
                    LogUtils.warning("NAO LOCALIZOU O BUNDLE JavaARCH !!!");
                }
            }
        }
    }

    /**
     * Obter valor do Bundle de acordo com a Chave
     * 
     * @param key - chave do Bundle
     * @return bundle
     */
    public static String messageBundle(String key)
    {
        String value;
        try
        {
            value = resourceBundle.getString(key);
        }
        catch (RuntimeException ex3)
        {
            LogUtils.generate("NAO LOCALIZADO NO BUNDLE " + key);
            // A missing key yields a visible marker instead of an exception, e.g. key "label.nome"
            // gives "???label.nome???".
            value = "???" + key + "???";
        }

        return value;
    }

    /**
     * Obter valor do Bundle de acordo com a Chave
     * 
     * @param key - chave do Bundle
     * @param parameters - parametros
     * @return bundle
     */
    public static String messageBundle(String key, Object... parameters)
    {
        String foundStr;
        String value = messageBundle(key);
        Object[] params = messageBundleParameters(parameters);
        // The text goes through String.format with the resolved parameters before MessageFormat,
        // so a template may use %s or {0} placeholders; a text whose % is literal skips it.
        try
        {
            value = String.format(value, params);
        }
        catch (IllegalFormatException ex)
        {
            LogUtils.generateSilent(ex);
        }

        try
        {
            foundStr = MessageFormat.format(value, params);
        }
        catch (MissingResourceException ex)
        {
            LogUtils.warning("NAO LOCALIZADO NO BUNDLE " + key);
            foundStr = "???" + key + "???";
        }
        return foundStr;
    }

    /**
     * String parameters starting with "#" are taken literally without the "#", e.g. "#10" becomes
     * "10". Other strings are looked up as bundle keys, and non-string values stay as they are.
     * The array is changed in place and returned, and null or empty arrays come back unchanged.
     */
    public static Object[] messageBundleParameters(Object[] parametros)
    {
        String parametro;
        if (parametros != null && parametros.length >= 1)
        {
            for (int i = 0; i < parametros.length; i++)
            {
                if (parametros[i] instanceof String)
                {
                    parametro = (String) parametros[i];
                    if (parametro.startsWith("#"))
                    {
                        parametros[i] = parametro.substring(1, parametro.length());
                    }
                    else
                    {
                        parametros[i] = messageBundle(parametro);
                    }
                }
            }
            return parametros;
        }
        return parametros;
    }

    /**
     * Retornar Locale do Bundle padrao
     * 
     * @return Locale
     */
    public static Locale getLocale()
    {
        return BundleUtils.resourceBundle.getLocale();
    }

    /**
     * Imprimir bundle
     */
    public static void printBundleProperties()
    {
        // Values are read through messageBundle, so a key that fails shows as a marker.
        resourceBundle.keySet().stream().forEach(k -> LogUtils
                .generate("Bundle: KEY = " + k + " VALUE = " + BundleUtils.messageBundle(k)));
    }
}
