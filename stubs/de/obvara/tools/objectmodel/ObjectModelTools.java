// Stand-in for the outside runtime library de.obvara.tools, written for this project from its callers.
package de.obvara.tools.objectmodel;

import de.obvara.tools.event.EventDispatcher;
import de.obvara.tools.functor.CommonFunctor;
import de.obvara.tools.functor.FunctorException;
import de.obvara.tools.functor.IArgs;
import de.obvara.tools.functor.IFunctorCall;
import de.obvara.tools.reflect.MethodException;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The operations of receiver classes, as functors registered by name. */
public final class ObjectModelTools {
	private static final Map<Class<?>, Map<String, CommonFunctor>> METHODS = new ConcurrentHashMap<Class<?>, Map<String, CommonFunctor>>();

	/**
	 * Performs the functor registered under the name for the receiver's class or its nearest
	 * superclass or interface.
	 */
	public static Object invokeIntercept(Object receiver, EventDispatcher dispatcher, String name, IArgs args)
			throws MethodException {
		CommonFunctor functor = lookupMethod(receiver.getClass(), name);
		if (functor == null) {
			throw new MethodException("unknown method '" + name + "' for " + receiver.getClass().getName(), null);
		}
		IFunctorCall call = new IFunctorCall() {
			public IArgs getArgs() {
				return args;
			}

			public Object getReceiver() {
				return receiver;
			}
		};
		try {
			return functor.perform(call);
		} catch (FunctorException e) {
			throw new MethodException("method '" + name + "' failed", e);
		}
	}

	private static CommonFunctor lookupMethod(Class<?> receiverClass, String name) {
		Deque<Class<?>> queue = new ArrayDeque<Class<?>>();
		queue.add(receiverClass);
		while (!queue.isEmpty()) {
			Class<?> type = queue.poll();
			CommonFunctor functor = METHODS.getOrDefault(type, Collections.emptyMap()).get(name);
			if (functor != null) {
				return functor;
			}
			if (type.getSuperclass() != null) {
				queue.add(type.getSuperclass());
			}
			Collections.addAll(queue, type.getInterfaces());
		}
		return null;
	}

	/** A null functor takes the registration back. */
	public static void registerMethod(Class<?> receiverClass, String name, CommonFunctor functor) {
		Map<String, CommonFunctor> methods = METHODS.computeIfAbsent(receiverClass, c -> new ConcurrentHashMap<String, CommonFunctor>());
		if (functor == null) {
			methods.remove(name);
		} else {
			methods.put(name, functor);
		}
	}

	private ObjectModelTools() {
	}
}
