package resources;

import com.garvatro.components.card.CardComponent;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import x0.l_2;

/**
 * Renders a CardComponent when called with a composer and a flags value.
 */
public final class CardRenderer implements Function2 {
    public final CardComponent component;

    public CardRenderer(CardComponent cardComponent) {
        this.component = cardComponent;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        l_2 composer = (l_2) obj;
        // With mask 11, a value of 2 skips rendering if composer.i() is true, while 3 or 10
        // renders.
        if ((((Number) obj2).intValue() & 11) == 2 && composer.i()) {
            composer.I();
        } else {
            this.component.Render(composer, 8);
        }
        return Unit.INSTANCE;
    }
}
