/*
 * Simulates short-lived moving objects held in the owner's EntityPool ring and recycled through
 * Pools.items. The constructor or reinitialize stores the position in fixed point with 12
 * fractional bits, along with the lives, velocity and colour, and then addToWorld claims the next
 * ring slot, evicting any occupant. On each step, advance ages the object, adjusts its colour
 * channels, speed and limit, applies drag and the pushes from targets and sources named in the
 * owner's entity, and moves it. checkTerrainCollision then maps the object onto the world grid and
 * height levels, and either releases it or links it into the pool root's list. release frees the
 * slot, parks the instance for reuse and unlinks it.
 */
package unnamed;

import java.util.List;

/**
 * The position lives in the inherited stride, index and gap fields as x, y and z shifted left by
 * 12, and the primary colour lives in the inherited rows field.
 */
final class Projectile extends LayoutParams {
    /**
     * Read through several views: its Holder data is the EntityPool, its EntityHolder entity holds
     * the settings that advance and checkTerrainCollision consult, and its Entity source gives the
     * point used for drag.
     */
    CacheBase owner;
    /**
     * Lifetime at creation; totalLife minus remainingLife is the elapsed time that gates each gain
     * in advance.
     */
    private short totalLife;
    /**
     * The velocity components are shorts, which is why advance accumulates them in doubles and
     * halves them before storing them back.
     */
    private short velocityZ;
    private int speed;
    private short remainingLife;
    private short velocityY;
    /**
     * Holds the low byte of each 16-bit colour channel, in the same byte positions that rows uses
     * for the high byte: alpha in bits 24 to 31, red in 16 to 23, green in 8 to 15 and blue in 0
     * to 7.
     */
    private int colorAux;
    /**
     * The ring slot taken in addToWorld; release clears this slot.
     */
    private short slotIndex;
    private short velocityX;

    /**
     * Claims the slot at pool.count. An occupant is released first, because release nulls the slot
     * it recorded, which is this same slot, and would otherwise erase the new entry. The count
     * then wraps, so 8191 is followed by 0, and the object joins the owner's list.
     */
    private final void addToWorld() {
        int newIndex = ((EntityPool) ((Holder) this.owner).data).count;
        Projectile existing = ((EntityPool) ((Holder) this.owner).data).slots[newIndex];
        if (existing != null) {
            existing.release();
        }
        ((EntityPool) ((Holder) this.owner).data).slots[newIndex] = this;
        this.slotIndex = (short) ((EntityPool) ((Holder) this.owner).data).count;
        // slots form a ring of 8192 entries
        ((EntityPool) ((Holder) this.owner).data).count = newIndex + 1 & 0x1fff;
        Initializer.addLast((CacheBase) ((Owner) this.owner).list, this);
    }

    /**
     * Sets every field exactly as the constructor does and then calls addToWorld, so an instance
     * taken back from Pools.items behaves as a new one; the two must be kept in step.
     */
    final void reinitialize(CacheBase owner, int xCoord, int yCoord, int zCoord, int velocityX, int velocityY,
                            int velocityZ, int speed, int totalLife, int colorPrimary, int texture,
                            int count, boolean trailFlag, boolean initialForward) {
        this.owner = owner;
        // Shifting by 12 keeps 12 fractional bits, so x = 5 is stored as 20480; advance and
        // checkTerrainCollision shift back by 12 to get whole coordinates.
        stride = xCoord << 12;
        index = yCoord << 12;
        gap = zCoord << 12;
        this.rows = colorPrimary;
        // Both lives start equal, so the elapsed time begins at 0 and any gain whose limit is 0 or
        // more applies from the first step.
        this.totalLife = remainingLife = (short) totalLife;
        this.limit = texture;
        this.extra = count;
        enabled = initialForward;
        this.velocityX = (short) velocityX;
        this.velocityY = (short) velocityY;
        this.velocityZ = (short) velocityZ;
        this.speed = speed;
        this.count = ((Counter) ((Entity) ((ShaderTable) this.owner).ids).state).value;
        addToWorld();
    }

    /**
     * Nulls the recorded ring slot, stores the instance in Pools.items at the current cursor,
     * advances that cursor by one masked with 0x3ff, and unlinks the instance from its lists.
     */
    final void release() {
        ((EntityPool) ((Holder) this.owner).data).slots[this.slotIndex] = null;
        Pools.items[Counters.cursor * 1723567843] = this;
        Counters.cursor = (Counters.cursor * 1723567843 + 1 & 0x3ff) * -1833949493;
        unlink();
        unlink3();
    }

    /**
     * Returns right after release once the life reaches 0 or below, so a spent object never moves;
     * otherwise the colour, speed, limit and velocity are updated before the position step at the
     * end.
     */
    final void advance(long time, int ticks) {
        this.remainingLife = (short) (this.remainingLife - ticks);
        if (this.remainingLife <= 0) {
            release();
            return;
        }
        int xCoord = stride >> 12;
        int yCoord = index >> 12;
        int zCoord = gap >> 12;
        EntityPool pool = (EntityPool) ((Holder) this.owner).data;
        CacheBase entity = (CacheBase) ((EntityHolder) this.owner).entity;
        if (((TrailInfo) ((Holder) entity).data).trailed * 1580307703 != 0) {
            if (this.totalLife - this.remainingLife <= ((Sized2) ((Holder) entity).data).lifeLimit * 939941805) {
                // Each channel is rebuilt as a 16-bit value from its high byte in rows and its low
                // byte in colorAux, plus gain times ticks. For example, red bytes 0x12 and 0x34
                // give 4660, and a gain term of 10 over 2 ticks makes 4680.
                int r = (rows >> 8 & 0xff00) + (colorAux >> 16 & 0xff) + ((Tint) ((Holder) entity).data).redGain * 1983515133 * ticks;
                int g = (rows & 0xff00) + (colorAux >> 8 & 0xff) + ((Tint2) ((Holder) entity).data).greenGain * 745172773 * ticks;
                int b = (rows << 8 & 0xff00) + (colorAux & 0xff) + ((Orientation) ((Holder) entity).data).blueGain * -1701228075 * ticks;

                // Clamping to 0..65535 keeps each channel within its two bytes, so writing it back
                // cannot spill into a neighbouring channel.
                if (r < 0) {
                    r = 0;
                } else if (r > 65535) {
                    r = 65535;
                }

                if (g < 0) {
                    g = 0;
                } else if (g > 65535) {
                    g = 65535;
                }

                if (b < 0) {
                    b = 0;
                } else if (b > 65535) {
                    b = 65535;
                }


                // Both words keep their alpha byte and take the new high bytes in rows and the new
                // low bytes in colorAux.
                rows &= 0xFF000000;
                rows |= (r & '\uff00') << 8 | g & '\uff00' | (b & '\uff00') >> 8;
                colorAux &= 0xFF000000;
                colorAux |= (r & 0xFF) << 16 | (g & 0xFF) << 8 | b & 0xFF;
            }

            // Alpha follows the same scheme in bits 24 to 31 under its own time limit, and the
            // masks below keep the three colour bytes untouched.
            if (this.totalLife - this.remainingLife <= ((Tint3) ((Holder) entity).data).alphaLimit * 2129653941) {
                int a = (rows >> 16 & 0xff00) + (colorAux >> 24 & 0xff) + ((Heading) ((Holder) entity).data).extent * -907588693 * ticks;

                if (a < 0) {
                    a = 0;
                } else if (a > 65535) {
                    a = 65535;
                }

                rows &= 0xFFFFFF;
                rows |= (a & '\uff00') << 16;
                colorAux &= 0xFFFFFF;
                colorAux |= (a & 0xFF) << 24;
            }
        }

        // Speed and limit change by a per-tick gain only while the elapsed time is within their
        // limits and the index checked beside each one is not -1.
        if (((Spin2) ((Holder) entity).data).spinIndex * 1822531131 != -1 && this.totalLife - this.remainingLife <= ((Spin2) ((Holder) entity).data).slotIndex * 346354583) {
            speed += ((Spin) ((Holder) entity).data).rGain * -329363945 * ticks;
        }

        if (((Refs) ((Holder) entity).data).targetIndex * -621193593 != -1 && this.totalLife - this.remainingLife <= ((Limit) ((Holder) entity).data).accelLimit * 1608885237) {
            limit += ((Acc) ((Holder) entity).data).gAccel * -767756001 * ticks;
        }

        // The velocity is copied into doubles so pushes can exceed the short range. These are
        // written back only when newTrajectory is set, whereas direct position changes apply at
        // once.
        double tempVelocityX = this.velocityX;
        double tempVelocityY = this.velocityY;
        double tempVelocityZ = this.velocityZ;
        boolean newTrajectory = false;

        // Kind 1 applies drag that grows with a quarter of the distance to the owner's source
        // point; kind 2 uses the squared distance and a larger shift. For example, a distance of
        // 100 becomes 25, and the speed then loses speed times the drag term times 25 times ticks,
        // divided by 2^18.
        if (((Cursor3) ((Holder) entity).data).kind * 2111428487 == 1) {
            int dx = xCoord - ((OriginHolder) ((EntityHolder) ((Entity) this.owner).source).detail).originX * 2047605327;
            int dy = yCoord - ((Cursor3) ((EntityHolder) ((Entity) this.owner).source).detail).kind * -79130041;
            int dz = zCoord - ((Heading) ((EntityHolder) ((Entity) this.owner).source).detail).extent * 1449111269;
            int distance = (int) Math.sqrt(dx * dx + dy * dy + dz * dz) >> 2;
            long dragForce = ((Physics) ((Holder) entity).data).drag * -792587647 * distance * ticks;
            speed = (int) (speed - (speed * dragForce >> 18));
        } else if (((Cursor3) ((Holder) entity).data).kind * 2111428487 == 2) {
            int dx = xCoord - ((OriginHolder) ((EntityHolder) ((Entity) this.owner).source).detail).originX * 2047605327;
            int dy = yCoord - ((Cursor3) ((EntityHolder) ((Entity) this.owner).source).detail).kind * -79130041;
            int dz = zCoord - ((Heading) ((EntityHolder) ((Entity) this.owner).source).detail).extent * 1449111269;
            int squareDistance = (dx * dx + dy * dy + dz * dz);
            long dragForce = ((Physics) ((Holder) entity).data).drag * -792587647 * squareDistance * ticks;
            speed = (int) (speed - (speed * dragForce >> 28));
        }

        // Targets come from pool.queue. Those whose detail value is 1 are skipped, and a target
        // acts only when its scale matches one of the ids in the entity payload.
        if (((Cursor2) entity).payload != null) {
            for (Item entry : (List<Item>) pool.queue) {
                CacheBase v = entry == null ? null : entry.holder;
                CacheBase target = (CacheBase) ((ArrayFrame) v).items;

                if (((IntFrame) ((EntityHolder) target).detail).value * -878539387 == 1) {
                    continue;
                }

                boolean teamMatch = false;

                for (int z = 0; z < ((int[]) ((Cursor2) entity).payload).length; z++) {
                    if (((int[]) ((Cursor2) entity).payload)[z] == ((Stats) ((EntityHolder) target).detail).scale * -912207965) {
                        teamMatch = true;
                        break;
                    }
                }

                if (teamMatch) {
                    double dx = xCoord - ((Config) ((Entity) v).state).object * -1844956433;
                    double dy = yCoord - ((Counter2) ((Entity) v).state).value * -245494629;
                    double dz = zCoord - ((Stats) ((Entity) v).state).scale * -923813677;
                    double magnitude = dx * dx + dy * dy + dz * dz;

                    // Targets beyond their squared radius have no effect, and a zero distance is
                    // then replaced by 1 so the divisions below stay finite.
                    if (magnitude > ((Key) ((Cursor2) target).payload).radiusSquared * 7918486798419121877L) {
                        continue;
                    }

                    double dist = Math.sqrt(magnitude);

                    if (dist == 0.0D) {
                        dist = 1.0D;
                    }

                    // The dot product of the offset with the target's direction, scaled by 65535
                    // over strength times distance, must reach minCosine, which limits the push to
                    // offsets lying near that direction.
                    double dot = dx * ((Vector2) ((Registry3) v).slot).x + dy * (((YComponent) ((EntityHolder) target).detail).y * 1294606403) + dz * ((Vector2) ((Registry3) v).slot).z;
                    dot = dot * 65535.0D / (((Config) ((EntityHolder) target).detail).object * -2016319039 * dist);
                    if (dot < ((ConeLimit) ((EntityHolder) target).detail).minCosine * 24600219) {
                        continue;
                    }

                    // The falloff grows with dist/16 in mode 1 and with its square in mode 2. At a
                    // distance of 32 it is 2 or 4 times the extent value, and in other modes it is
                    // 0.
                    double normalizeValue = 0.0D;
                    if (((Counter2) ((EntityHolder) target).detail).value * 244910375 == 1) {
                        normalizeValue = dist / 16.0D * (((Heading) ((EntityHolder) target).detail).extent * 112887741);
                    } else if (((Counter2) ((EntityHolder) target).detail).value * 244910375 == 2) {
                        normalizeValue = dist / 16.0D * (dist / 16.0D) * (((Heading) ((EntityHolder) target).detail).extent * 112887741);
                    }

                    // Kind 0 pushes along the target's own direction minus the falloff; other
                    // kinds push along the offset from the target, rescaled to the target's
                    // strength.
                    if (((Cursor3) ((EntityHolder) target).detail).kind * -247264251 == 0) {
                        // With relative 0 the push goes into the velocity and marks a new
                        // trajectory; otherwise it moves the position directly without touching
                        // the velocity.
                        if (((Settings) ((EntityHolder) target).detail).relative * 252063999 == 0) {
                            tempVelocityX += (((Vector2) ((Registry3) v).slot).x - normalizeValue) * ticks;
                            tempVelocityY += (((YComponent) ((EntityHolder) target).detail).y * 1294606403 - normalizeValue) * ticks;
                            tempVelocityZ += (((Vector2) ((Registry3) v).slot).z - normalizeValue) * ticks;
                            newTrajectory = true;
                        } else {
                            stride = (int)(stride + (((Vector2) ((Registry3) v).slot).x - normalizeValue) * ticks);
                            ((Projectile) this).index = (int)(((Projectile) this).index + (((YComponent) ((EntityHolder) target).detail).y * 1294606403 - normalizeValue) * ticks);
                            gap = (int)(gap + (((Vector2) ((Registry3) v).slot).z - normalizeValue) * ticks);
                        }
                        continue;
                    }

                    dx = dx / dist * (((Config) ((EntityHolder) target).detail).object * -2016319039);
                    dy = dy / dist * (((Config) ((EntityHolder) target).detail).object * -2016319039);
                    dz = dz / dist * (((Config) ((EntityHolder) target).detail).object * -2016319039);

                    if (((Settings) ((EntityHolder) target).detail).relative * 252063999 == 0) {
                        tempVelocityX += dx * ticks;
                        tempVelocityY += dy * ticks;
                        tempVelocityZ += dz * ticks;
                        newTrajectory = true;
                        continue;
                    }

                    stride = (int)(stride + dx * ticks);
                    ((Projectile) this).index = (int)(((Projectile) this).index + dy * ticks);
                    gap = (int)(gap + dz * ticks);
                }
            }
        }

        // Ids listed in the entity's items are looked up in Caches.cache, and each entry chain is
        // walked with pollCurrent until it yields null. The tests and pushes match the pool.queue
        // loop above, without its skip and id match.
        if (((ArrayFrame) entity).items != null) {
            for (int i = 0; i < ((int[]) ((ArrayFrame) entity).items).length; i++) {
                Item entry = (Item) CacheTables.findEntry(Caches.cache, (long) ((int[]) ((ArrayFrame) entity).items)[i]);
                CacheBase v = entry == null ? null : entry.holder;

                while (v != null) {
                    CacheBase target = (CacheBase) ((ArrayFrame) v).items;
                    double dx = xCoord - ((Config) ((Entity) v).state).object * -1844956433;
                    double dy = yCoord - ((Counter2) ((Entity) v).state).value * -245494629;
                    double dz = zCoord - ((Stats) ((Entity) v).state).scale * -923813677;
                    double magnitude = dx * dx + dy * dy + dz * dz;

                    if (magnitude > ((Key) ((Cursor2) target).payload).radiusSquared * 7918486798419121877L) {
                        // Every branch fetches the next entry before continuing; without that, the
                        // loop would revisit the same entry forever.
                        entry = (Item) CacheTables.pollCurrent(Caches.cache);
                        v = entry == null ? null : entry.holder;
                        continue;
                    }

                    double dist = Math.sqrt(magnitude);

                    if (dist == 0.0D) {
                        dist = 1.0D;
                    }

                    double dot = dx * ((Vector2) ((Registry3) v).slot).x + dy * (((YComponent) ((EntityHolder) target).detail).y * 1294606403) + dz * ((Vector2) ((Registry3) v).slot).z;
                    dot = dot * 65535.0D / (((Config) ((EntityHolder) target).detail).object * -2016319039 * dist);
                    if (dot < ((ConeLimit) ((EntityHolder) target).detail).minCosine * 24600219) {
                        entry = (Item) CacheTables.pollCurrent(Caches.cache);
                        v = entry == null ? null : entry.holder;
                        continue;
                    }

                    double normalizeValue = 0.0D;
                    if (((Counter2) ((EntityHolder) target).detail).value * 244910375 == 1) {
                        normalizeValue = dist / 16.0D * (((Heading) ((EntityHolder) target).detail).extent * 112887741);
                    } else if (((Counter2) ((EntityHolder) target).detail).value * 244910375 == 2) {
                        normalizeValue = dist / 16.0D * (dist / 16.0D) * (((Heading) ((EntityHolder) target).detail).extent * 112887741);
                    }

                    if (((Cursor3) ((EntityHolder) target).detail).kind * -247264251 == 0) {
                        if (((Settings) ((EntityHolder) target).detail).relative * 252063999 == 0) {
                            tempVelocityX += (((Vector2) ((Registry3) v).slot).x - normalizeValue) * ticks;
                            tempVelocityY += (((YComponent) ((EntityHolder) target).detail).y * 1294606403 - normalizeValue) * ticks;
                            tempVelocityZ += (((Vector2) ((Registry3) v).slot).z - normalizeValue) * ticks;
                            newTrajectory = true;
                        } else {
                            stride = (int)(stride + (((Vector2) ((Registry3) v).slot).x - normalizeValue) * ticks);
                            ((Projectile) this).index = (int)(((Projectile) this).index + (((YComponent) ((EntityHolder) target).detail).y * 1294606403 - normalizeValue) * ticks);
                            gap = (int)(gap + (((Vector2) ((Registry3) v).slot).z - normalizeValue) * ticks);
                        }
                    } else {
                        dx = dx / dist * (((Config) ((EntityHolder) target).detail).object * -2016319039);
                        dy = dy / dist * (((Config) ((EntityHolder) target).detail).object * -2016319039);
                        dz = dz / dist * (((Config) ((EntityHolder) target).detail).object * -2016319039);

                        if (((Settings) ((EntityHolder) target).detail).relative * 252063999 == 0) {
                            tempVelocityX += dx * ticks;
                            tempVelocityY += dy * ticks;
                            tempVelocityZ += dz * ticks;
                            newTrajectory = true;
                        } else {
                            stride = (int)(stride + dx * ticks);
                            ((Projectile) this).index = (int)(((Projectile) this).index + dy * ticks);
                            gap = (int)(gap + dz * ticks);
                        }
                    }

                    entry = (Item) CacheTables.pollCurrent(Caches.cache);
                    v = entry == null ? null : entry.holder;
                }
            }
        }

        if (((ShaderTable) entity).ids != null) {
            // The Buffers.entries index for each id is resolved once and cached in the entity's
            // detail array, so later calls only read it.
            if (((EntityHolder) entity).detail == null) {
                ((EntityHolder) entity).detail = new int[((int[]) ((ShaderTable) entity).ids).length];

                for (int i = 0; i < ((int[]) ((ShaderTable) entity).ids).length; i++) {
                    Outline.apply(((int[]) ((ShaderTable) entity).ids)[i], -674876459);
                    Item entry = (Item) CacheTables.findEntry(Sources.sources, (long) ((int[]) ((ShaderTable) entity).ids)[i]);
                    CacheBase v = entry == null ? null : entry.holder;
                    ((int[]) ((EntityHolder) entity).detail)[i] = ((Counter2) ((Cursor2) v).payload).value * 486398743;
                }
            }

            for (int i = 0; i < ((int[]) ((EntityHolder) entity).detail).length; i++) {
                CacheBase v = Buffers.entries[((int[]) ((EntityHolder) entity).detail)[i]];
                // Each of these entries adds a constant vector per tick, either to the velocity or
                // to the position, depending on relative.
                if (((Settings) ((EntityHolder) v).detail).relative * 252063999 == 0) {
                    tempVelocityX += (((OriginHolder) ((EntityHolder) v).detail).originX * 628686081 * ticks);
                    tempVelocityY += (((YComponent) ((EntityHolder) v).detail).y * 1294606403 * ticks);
                    tempVelocityZ += (((Offset) ((EntityHolder) v).detail).zOffset * 1624309335 * ticks);
                    newTrajectory = true;
                } else {
                    stride += ((OriginHolder) ((EntityHolder) v).detail).originX * 628686081 * ticks;
                    ((Projectile) this).index += ((YComponent) ((EntityHolder) v).detail).y * 1294606403 * ticks;
                    gap += ((Offset) ((EntityHolder) v).detail).zOffset * 1624309335 * ticks;
                }
            }
        }

        if (newTrajectory) {
            // keep the velocity within short range, compensating through the speed
            while (tempVelocityX > 32767.0D || tempVelocityY > 32767.0D || tempVelocityZ > 32767.0D || tempVelocityX < -32767.0D || tempVelocityY < -32767.0D || tempVelocityZ < -32767.0D) {
                tempVelocityX /= 2.0D;
                tempVelocityY /= 2.0D;
                tempVelocityZ /= 2.0D;
                speed <<= 1;
            }

            this.velocityX = (short)(int) tempVelocityX;
            this.velocityY = (short)(int) tempVelocityY;
            this.velocityZ = (short)(int) tempVelocityZ;
        }

        // Each tick moves the object by velocity times speed over 2^21 fixed-point units. With
        // velocity 1000 and speed 2^21, (speed << 2) is 2^23 and the step is 1000 units, about a
        // quarter of a coordinate.
        stride = (int)(stride + ((long) this.velocityX * (speed << 2) >> 23) * ticks);
        index = (int)(index + ((long) this.velocityY * (speed << 2) >> 23) * ticks);
        gap = (int)(gap + ((long) this.velocityZ * (speed << 2) >> 23) * ticks);
    }

    /**
     * Maps the object onto the world grid and releases it when it leaves the grid, crosses the
     * height limits set by its settings, or hits an object volume in its cell. Otherwise it links
     * the object into the pool root's list, creating missing cells along the way.
     */
    final void checkTerrainCollision(CacheBase world, Canvas controller, long time) {
        // The shift amount is 12 plus the world scale term, because + binds tighter than >>, so x
        // and z become cell indices while y stays a whole coordinate.
        int xCoord = stride >> 12 + ((Stats) ((Holder) world).data).scale * 1418710867;
        int zCoord = gap >> 12 + ((Stats) ((Holder) world).data).scale * 1418710867;
        int yCoord = index >> 12;

        // Outside the grid, or outside the y range -262144 to 0, the object is released in the
        // else branch.
        if (yCoord <= 0 && yCoord >= -262144 && xCoord >= 0 && xCoord < ((SizeZ) ((Holder) world).data).width * 986444717 && zCoord >= 0 && zCoord < ((Heading) ((Holder) world).data).extent * -1512557623) {
            EntityPool pool = (EntityPool) ((Holder) this.owner).data;
            CacheBase entity = (CacheBase) ((EntityHolder) this.owner).entity;
            Unit[] units = (Unit[]) ((Snapshot) world).heights;
            // The starting level is pool.priority unless the cell there supplies another level
            // through its payload. The level above it gives the second height, or, at the top
            // level, that height minus 8 << scale.
            int levelLow = pool.priority;
            CacheBase unit = ((CacheBase[][][]) ((Grid) world).cells)[pool.priority][xCoord][zCoord];

            if (unit != null) {
                levelLow = ((Counter) ((Cursor2) unit).payload).value;
            }

            int glassHmId = units[levelLow].heightAt(zCoord, true, xCoord);
            int airHmId;

            if (levelLow < ((IntFrame) ((Holder) world).data).levels * 1221471147 - 1) {
                airHmId = units[levelLow + 1].heightAt(zCoord, true, xCoord);
            } else {
                airHmId = glassHmId - (8 << ((Stats) ((Holder) world).data).scale * 1418710867);
            }

            // With collision enabled, the object is released when yCoord exceeds the height at
            // level maxIndex, or at the starting level when maxIndex is -1. It is also released
            // when yCoord drops below the height at level bound + 1, or the second height when
            // bound is -1.
            if (((Collision) ((Entity) entity).state).enabled) {
                if (((Range) ((Holder) entity).data).maxIndex * -993901969 == -1 && yCoord > glassHmId) {
                    release();
                    return;
                }

                if (((Range) ((Holder) entity).data).maxIndex * -993901969 >= 0 && yCoord > units[((Range) ((Holder) entity).data).maxIndex * -993901969].heightAt(zCoord, true, xCoord)) {
                    release();
                    return;
                }

                if (((Range) ((Holder) entity).data).bound * -103571033 == -1 && yCoord < airHmId) {
                    release();
                    return;
                }

                if (((Range) ((Holder) entity).data).bound * -103571033 >= 0 && yCoord < units[((Range) ((Holder) entity).data).bound * -103571033 + 1].heightAt(zCoord, true, xCoord)) {
                    release();
                    return;
                }
            }

            int altitudeIndex;

            // Walks down from the top level while yCoord exceeds that level's height, stopping at
            // the first level it does not exceed or at level 0.
            for (altitudeIndex = ((IntFrame) ((Holder) world).data).levels * 1221471147 - 1; altitudeIndex > 0 && yCoord > units[altitudeIndex].heightAt(zCoord, true, xCoord); --altitudeIndex) {

            }

            // A clamped object that exceeds even the level 0 height is released. At the top level,
            // one whose yCoord is more than 8 << scale under that level's height is released too.
            if (((Locked) ((Entity) entity).state).clamped && altitudeIndex == 0 && yCoord > units[0].heightAt(zCoord, true, xCoord)) {
                release();
                return;
            }

            if (altitudeIndex == ((IntFrame) ((Holder) world).data).levels * 1221471147 - 1 && units[altitudeIndex].heightAt(zCoord, true, xCoord) - yCoord > 8 << ((Stats) ((Holder) world).data).scale * 1418710867) {
                release();
                return;
            }

            // A missing cell is created together with any missing levels under it, so afterwards v
            // is the cell at altitudeIndex. Level 0 is created only when absent, and an existing
            // level-0 cell with detail set blocks level 3 and bumps the counter of each new upper
            // cell.
            CacheBase v = ((CacheBase[][][]) ((Grid) world).cells)[altitudeIndex][xCoord][zCoord];

            if (v == null) {
                if (altitudeIndex != 0 && ((CacheBase[][][]) ((Grid) world).cells)[0][xCoord][zCoord] != null) {
                    v = null;
                } else {
                    v = ((CacheBase[][][]) ((Grid) world).cells)[0][xCoord][zCoord] = CellFactory.create(0, (byte) 105, new Table(110));
                }

                boolean cellAboveGroundTiles = ((EntityHolder) ((CacheBase[][][]) ((Grid) world).cells)[0][xCoord][zCoord]).detail != null;
                if (altitudeIndex == 3 && cellAboveGroundTiles) {
                    release();
                    return;
                }

                for (int z = 1; z <= altitudeIndex; ++z) {
                    if (((CacheBase[][][]) ((Grid) world).cells)[z][xCoord][zCoord] == null) {
                        v = ((CacheBase[][][]) ((Grid) world).cells)[z][xCoord][zCoord] = CellFactory.create(z, (byte) 95, new Table(110));

                        if (cellAboveGroundTiles) {
                            ((Counter) ((Cursor2) v).payload).value += 1;
                        }
                    }
                }
            }

            // Collision volumes are tested with whole coordinates, not cell indices, against each
            // group the cell holds: ids, items, data and every node in the slot list. The first
            // hit releases the object.
            if (((Flags) ((Entity) entity).state).collidable) {
                int x = stride >> 12;
                int y = index >> 12;
                int z = gap >> 12;
                CylinderRegion cd;

                {
                    if (((ShaderTable) v).ids != null) {
                        cd = Volumes.boundsOf((CacheBase) ((ShaderTable) v).ids, (byte) 98, controller);

                        if (cd != null && cd.contains(x, y, z)) {
                            release();
                            return;
                        }
                    }

                    if (((ArrayFrame) v).items != null) {
                        cd = Volumes.boundsOf((CacheBase) ((ArrayFrame) v).items, (byte) 108, controller);

                        if (cd != null && cd.contains(x, y, z)) {
                            release();
                            return;
                        }
                    }

                    if (((Holder) v).data != null) {
                        cd = Volumes.boundsOf((CacheBase) ((Holder) v).data, (byte) 87, controller);

                        if (cd != null && cd.contains(x, y, z)) {
                            release();
                            return;
                        }
                    }

                    for (Node data = (Node) ((Registry3) v).slot; data != null; data = data.next) {
                        cd = Volumes.boundsOf((CacheBase) data.payload, (byte) 83, controller);

                        if (cd != null && cd.contains(x, y, z)) {
                            release();
                            return;
                        }
                    }
                }
            }

            // Only an object that passes every check is linked into the list of the pool root's
            // entity.
            Links.insert((CacheBase) ((EntityHolder) pool.root).entity, this);
        } else {
            release();
        }
    }

    /**
     * Construction claims a ring slot at once through addToWorld, possibly releasing an older
     * object; reinitialize repeats the same steps for recycled instances.
     */
    Projectile(CacheBase owner, int xCoord, int yCoord, int zCoord, int velocityX, int velocityY,
               int velocityZ, int speed, int totalLife, int colorPrimary, int texture,
               int count, boolean trailFlag, boolean initialForward) {
        this.owner = owner;
        stride = xCoord << 12;
        index = yCoord << 12;
        gap = zCoord << 12;
        this.rows = colorPrimary;
        this.totalLife = this.remainingLife = (short) totalLife;
        this.limit = texture;
        this.extra = count;
        this.enabled = initialForward;
        this.velocityX = (short) velocityX;
        this.velocityY = (short) velocityY;
        this.velocityZ = (short) velocityZ;
        this.speed = speed;
        this.count = ((Counter) ((Entity) ((ShaderTable) this.owner).ids).state).value;
        addToWorld();
    }
}
