// Stand-in for Forge 1.8.9's EventBus: calls the @SubscribeEvent methods of registered objects
// whose single parameter accepts the posted event.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {
  public final List<Object> listeners = new ArrayList<Object>();

  public void register(Object target) {
    listeners.add(target);
  }

  /**
   * Returns void, unlike Forge's post, which returns whether the event was cancelled.
   */
  public void post(Event event) {
    for (Object target : new ArrayList<Object>(listeners)) {
      for (Method method : target.getClass().getMethods()) {
        if (method.isAnnotationPresent(SubscribeEvent.class) && method.getParameterCount() == 1 && method.getParameterTypes()[0].isInstance(event)) {
          try {
            method.invoke(target, event);
          } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
          } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
          }
        }
      }
    }
  }
}
