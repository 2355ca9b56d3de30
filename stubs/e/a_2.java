package e;

import dagger.MembersInjector;

/**
 * Thin interface over Dagger's MembersInjector: {@code injectMembers(T)} fills an instance's
 * injected fields.
 */
public interface a_2<T> extends MembersInjector<T> {
}
