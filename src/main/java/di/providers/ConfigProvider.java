/*
 * Assembles a Config from seven injected providers. Each get() call asks all seven providers once,
 * in constructor order, casts each result to the type Config expects and builds a new Config. The
 * providers are fixed at construction, so every call can return different objects depending on
 * what the providers return.
 */
package di.providers;

import kotlin.jvm.functions.Function0;

import address.AddressFieldMapper;
import shape.ShapeConfig;
import checkout.cardform.PaymentFormContract;
import app.ui.style.InputComponentStyle;
import localisation.TranslatedStrings;

import gs.e_2;
import nu.a_2;

/**
 * Fields keep constructor order: the first two supply AddressFieldMapper values, then shape
 * config, form contract, style, strings and a Function0.
 */
public final class ConfigProvider implements e_2 {

    private final a_2 firstProvider;
    private final a_2 secondProvider;
    private final a_2 thirdProvider;
    private final a_2 fourthProvider;
    private final a_2 fifthProvider;

    private final a_2 sixthProvider;
    private final a_2 seventhProvider;

    public ConfigProvider(a_2 addressFieldFeeFactoryProvider, a_2 addressLineFieldFeeFactoryProvider, a_2 cardFormShapeConfigProvider,
                          a_2 paymentFormContractProvider, a_2 paymentFormStyleProvider, a_2 translatedStringsProvider,
                          a_2 setupInputStoreForSessionFactoryProvider) {
        this.firstProvider = addressFieldFeeFactoryProvider;
        this.secondProvider = addressLineFieldFeeFactoryProvider;
        this.thirdProvider = cardFormShapeConfigProvider;
        this.fourthProvider = paymentFormContractProvider;
        this.fifthProvider = paymentFormStyleProvider;
        this.sixthProvider = translatedStringsProvider;
        this.seventhProvider = setupInputStoreForSessionFactoryProvider;
    }

    @Override
    public final Config get() {
        // A provider that returns the wrong type makes its cast throw ClassCastException, and no
        // Config is built.
        AddressFieldMapper addressFieldMapper = (AddressFieldMapper)this.firstProvider.get();
        AddressFieldMapper addressFieldMapper2 = (AddressFieldMapper)this.secondProvider.get();
        ShapeConfig shapeConfig = (ShapeConfig)this.thirdProvider.get();
        PaymentFormContract paymentFormContract = (PaymentFormContract)this.fourthProvider.get();
        InputComponentStyle inputComponentStyle = (InputComponentStyle)this.fifthProvider.get();
        TranslatedStrings translatedStrings = (TranslatedStrings)this.sixthProvider.get();
        Function0 function0 = (Function0)this.seventhProvider.get();

        return new Config(addressFieldMapper, addressFieldMapper2, shapeConfig, paymentFormContract, inputComponentStyle, translatedStrings, function0);
    }
}
